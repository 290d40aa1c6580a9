/*
 * Binds each order in the paged "my orders" list to a row, showing action buttons according to the
 * order's status. Each button opens a dialog, starts a screen, or calls the order model.
 * Construction resets the request's status filters, applies the optional type list, and loads the
 * list. pageBinding first hides the status-driven buttons and then reveals only those for the
 * current status. Server actions that change an order end with refreshWithAnim, which reloads the
 * list. The service phone shown by the contact dialog is whatever setPlatformServicePhone last
 * stored.
 */
package com.talvaro.rent_funmiao.order.adapter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.alipay.sdk.app.PayTask
import com.melrono.annotation.ContentView
import com.melrono.app.FastDialog
import com.melrono.app.task.ThreadPoolManager
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.bean.OrderProductBaseInfo
import com.talvaro.rent_funmiao.common.model.response.Order
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseMyOrder
import com.talvaro.rent_funmiao.common.widget.PageAdapter
import com.talvaro.rent_funmiao.order.activity.BuyoutActivity
import com.talvaro.rent_funmiao.order.activity.InstallmentActivity
import com.talvaro.rent_funmiao.order.activity.OrderBackActivity
import com.talvaro.rent_funmiao.order.dialog.CancelDialog
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.order.dialog.RenewalSepcDialog
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment
import com.talvaro.rent_funmiao.person.activity.UploadIdentityActivity

/**
 * fragment is used to start the return screen for a result and to host the contact dialog. In
 * type, the first entry becomes showStatus and the whole list becomes status.
 */
@ContentView(R.layout.item_order)
class OrderAdapter(val fragment: Fragment, val type: List<String>?) : PageAdapter<ResponseMyOrder>(-1, false) {
    /**
     * Shared by every click handler and by applyBuyout. generateRequest does not use it and builds
     * its own OrderInterface_G instead.
     */
    private val mOrderModel = OrderInterface_G()

    /**
     * 平台客服电话
     * */
    private var mPlatformServicePhone: String = ""

    /**
     * Both filters are removed before any are added, so a null or empty type leaves the request
     * with neither parameter. For example, type = ["WAITING_PAYMENT", "ORDER_FINISH"] sends
     * showStatus=WAITING_PAYMENT and status as the whole two-item list.
     */
    init {
        mRequest.removeParam("status", true)
        mRequest.removeParam("showStatus", true)
        if (type != null && type.isNotEmpty()) {
            mRequest.put("showStatus", type[0])//展示指定状态的订单
            mRequest.put("status", type)
        }
        // Loads the list as soon as the adapter is built, with the filters set above already in
        // place.
        refresh()
    }

    override fun generateRequest(): Request {
        // If the builder returns null, this throws a NullPointerException, so the paging base
        // never receives a null request.
        return OrderInterface_G().genGetMyOrderListRequest(1, 10, null, null, null)
                ?: throw NullPointerException()
    }

    override fun pageBinding(raw: Response<ResList<ResponseMyOrder>>?, position: Int, data: ResponseMyOrder, holder: CommonViewHolder) {
        // Every status-driven button is hidden before the switch below, so a row bound earlier to
        // another order does not keep that order's buttons.
        holder.setVisibility(R.id.cancelOrder, View.GONE)
        holder.setVisibility(R.id.orderDetail, View.GONE)
        holder.setVisibility(R.id.immediatelyPay, View.GONE)
        holder.setVisibility(R.id.applyBack, View.GONE)
        holder.setVisibility(R.id.confirmTake, View.GONE)
        holder.setVisibility(R.id.installments, View.GONE)
        holder.setVisibility(R.id.applyBuyout, View.GONE)
        holder.setVisibility(R.id.buyout, View.GONE)
        holder.setVisibility(R.id.uploadIdentity, View.GONE)
        // Renewal depends only on isPermitReletOrder and not on status, so it can appear next to
        // any status's buttons.
        holder.setVisibility(R.id.renewal, if (data.isPermitReletOrder) View.VISIBLE else View.GONE)
        // Statuses with empty branches, and unknown statuses that only get printed, show no status
        // buttons and at most the renewal button.
        when (data.status) {
            "ORDER_OVERDUE" -> {
                holder.setVisibility(R.id.applyBack, View.VISIBLE)
            }
            "WAITING_GIVE_BACK" -> {
                holder.setVisibility(R.id.installments, View.VISIBLE)
                // Only an explicit true shows applyBuyout, so a null buyOutBool hides it. For
                // example, WAITING_GIVE_BACK with buyOutBool null shows installments and applyBack
                // only.
                if (data.buyOutBool == true) holder.setVisibility(R.id.applyBuyout, View.VISIBLE) //申请买断
                holder.setVisibility(R.id.applyBack, View.VISIBLE)
            }
            "RELET_ORDER_RENTING" -> {
                holder.setVisibility(R.id.installments, View.VISIBLE)
                // Unlike WAITING_GIVE_BACK, this status shows applyBuyout without checking
                // buyOutBool.
                holder.setVisibility(R.id.applyBuyout, View.VISIBLE)
                holder.setVisibility(R.id.applyBack, View.VISIBLE)
            }
            "WAITING_USER_RECEIVE_CONFIRM" -> { //可确认收货
                holder.setVisibility(R.id.installments, View.VISIBLE)
                holder.setVisibility(R.id.confirmTake, View.VISIBLE)
            }
            "WAITING_BUSINESS_DELIVERY" -> {
                holder.setVisibility(R.id.installments, View.VISIBLE)
                holder.setVisibility(R.id.uploadIdentity, View.VISIBLE)
            }
            "ORDER_VERDUE" -> { //申请归还(等同逾期)
                holder.setVisibility(R.id.applyBack, View.VISIBLE)
            }
            "WAITING_PAYMENT" -> { //未支付
                holder.setVisibility(R.id.cancelOrder, View.VISIBLE)
                holder.setVisibility(R.id.immediatelyPay, View.VISIBLE)
            }
            "WAITING_SETTLEMENT" -> {

            }
            "ORDER_FINISH" -> {

            }
            "WAITING_SETTLEMENT_PAYMENT" -> {

            }
            "USER_CANCELED_CLOSED" -> {

            }
            "USER_OVERTIME_PAYMENT_CLOSED" -> {

            }
            "PLATFORM_CLOSE_ORDER" -> {

            }
            "ORDER_BUYOUT_WAIT_USER_PAY" -> {//等待用户付款买断的金额
                holder.setVisibility(R.id.installments, View.VISIBLE)
                holder.setVisibility(R.id.buyout, View.VISIBLE)
            }
            else -> println("奇怪的订单状态${data.status}")
        }
        // The text and cover fields are set for every status.
        holder.setText(R.id.time, data.createTime)
        holder.setText(R.id.status, Order.formatStatus(data.status))
        holder.setText(R.id.goodsTitle, data.productName)
        holder.setText(R.id.goodsSpecification, "规格：${data.skuTitle}")
        holder.setText(R.id.totalAmount, "总租金：￥${data.totalRent}")
        // The cover is the first image's src, or null when images is null or empty.
        holder.setImage(R.id.goodsCover, data.images?.getOrNull(0)?.src)
        // Listeners are attached on every bind, including for buttons that are hidden for this
        // status.
        holder.setOnClickListener(R.id.cancelOrder, View.OnClickListener {  //取消订单
            CancelDialog.getInstance(1, data.orderId)
                    .show((mContext as AppCompatActivity).supportFragmentManager, "cancel")
        })
        holder.setOnClickListener(R.id.uploadIdentity, View.OnClickListener {  //上传身份信息
            mContext.startActivity(Intent(mContext, UploadIdentityActivity::class.java))
        })
        // applyRefund is not reset by the visibility code above, so its visibility comes from the
        // row layout. It cancels the order with a fixed reason and reloads the list on success.
        holder.setOnClickListener(R.id.applyRefund, View.OnClickListener {  //申请退款
            mOrderModel.orderCancel(data.orderId, "默认原因", object : DataListener<String>() {
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    N.showLong("取消成功")
                    refreshWithAnim()
                }
            })
        })
        holder.setOnClickListener(R.id.applyBuyout, View.OnClickListener {  //申请买断
            // The buyout price is fetched before anything else. The application is only sent if
            // the user confirms the dialog that shows it, and a null body throws.
            mOrderModel.getBuyoutInfo(data.orderId, object : DataListener<ResponseBuyoutInfo>() {
                override fun onDataListener(r: Request, raw: Response<ResponseBuyoutInfo>, buyoutInfo: ResponseBuyoutInfo?) {
                    FastDialog.showMessageDialog("当前该产品的买断价格为：" + (buyoutInfo
                            ?: throw NullPointerException()).buyOutPrice + "元。" + "点击确认申请后等待商家同意即可进行支付买断。（最终价格以商家确认后为准）", true).setTitle("买断申请")
                            .show((mContext as AppCompatActivity).supportFragmentManager, DialogInterface.OnClickListener { _, _ ->
                                applyBuyout(data.orderId)
                            })
                }
            })
        })
        holder.setOnClickListener(R.id.confirmTake, View.OnClickListener { //收货确认
            // orderReceived is called only after the user confirms this dialog.
            FastDialog.showMessageDialog("收货即代表确认该商品符合订单要求", true).setTitle("确认收货？")
                    .show((mContext as AppCompatActivity).supportFragmentManager, DialogInterface.OnClickListener { _, _ ->
                        mOrderModel.orderReceived(data.orderId, object : DataListener<String>(true) {
                            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                                N.showLong("确认收货成功")
                                refreshWithAnim()
                            }
                        })
                    })
        })
        holder.setOnClickListener(R.id.buyout, View.OnClickListener {  //买断支付
            // with(mContext) only scopes startActivity. The cover falls back to an empty string
            // when there is no image.
            with(mContext) {
                startActivity(Intent(mContext, BuyoutActivity::class.java)
                        .putExtra("cover", data.images?.getOrNull(0)?.src ?: "")
                        .putExtra("orderId", data.orderId))
            }
        })
        holder.setOnClickListener(R.id.applyBack, View.OnClickListener {  //申请归还
            // The result comes back to the fragment with REQ_BACK, not to the activity.
            fragment.startActivityForResult(Intent(mContext, OrderBackActivity::class.java).putExtra("id", data.orderId)
                    .putExtra("orderProduct", OrderProductBaseInfo(
                            data.productName, data.skuTitle
                            ?: "", "", data.images?.getOrNull(0)?.src ?: "")), OrderListFragment.REQ_BACK)
        })
        // Unlike the return request, this passes the total rent as the third OrderProductBaseInfo
        // field instead of an empty string.
        holder.setOnClickListener(R.id.installments, View.OnClickListener {  //分期结算
            mContext.startActivity(Intent(mContext, InstallmentActivity::class.java)
                    .putExtra("orderId", data.orderId)
                    .putExtra("orderProductBase",
                            OrderProductBaseInfo(data.productName,
                                    data.skuTitle ?: "", data.totalRent.toString(), data.images?.getOrNull(0)?.src
                                    ?: "")))
        })
        holder.setOnClickListener(R.id.immediatelyPay, View.OnClickListener { //立即付款(未支付)
            // The payment string sits two levels deep, at data.data.data. A null body makes !!
            // throw inside the slow pool.
            mOrderModel.orderPay(data.orderId, object : DataListener<Response<Response<String>>>() {
                override fun onDataListener(r: Request, raw: Response<Response<Response<String>>>, data: Response<Response<String>>?) {
                    // payV2 runs on the slow pool because it is a blocking call, which keeps it
                    // off the main thread.
                    ThreadPoolManager.sSlowPool.execute {
                        val task = PayTask(mContext as Activity)
                        val result = task.payV2(data!!.data.data, true)
                        // Only "6001" and "9000" show a message; any other resultStatus is silent.
                        holder.convertView.post {  //根据支付结果状态码提示
                            // post runs this on the row view's thread, the main thread, where the
                            // toasts are shown.
                            when (result["resultStatus"]) {
                                "6001" -> N.showShort("取消支付")
                                "9000" -> N.showLong("支付成功")
                            }
                        }
                        // This refresh is posted after the message regardless of the result, and
                        // the two posts run in the order they were queued.
                        holder.convertView.post { refreshWithAnim() }
                    }
                }
            })
        })
        holder.setOnClickListener(R.id.contactService, View.OnClickListener {  //联系客服
            // The phone is read when the button is clicked, so it is empty until
            // setPlatformServicePhone is called. This dialog uses the fragment's child manager,
            // while the others use the activity's.
            ContactServiceDialog.getInstance(mPlatformServicePhone, data.serviceTel)
                    .show(fragment.childFragmentManager, "contactService")
        })
        holder.setOnClickListener(R.id.renewal, View.OnClickListener {  //续租
            RenewalSepcDialog.getInstance(data.orderId)
                    .show((mContext as AppCompatActivity).supportFragmentManager, "renewal")
        })
    }

    /**
     * This is called from the buyout confirmation dialog. On success it shows a message and
     * reloads the list.
     */
    fun applyBuyout(orderId: String) {
        mOrderModel.applyBuyout(orderId, object : DataListener<String>(true) {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                N.showLong("申请成功")
                refreshWithAnim()
            }
        })
    }

    /**
     * Rows already bound pick up the new value on their next click, because the click handler
     * reads the field when it runs.
     */
    fun setPlatformServicePhone(platformServicePhone: String) {
        mPlatformServicePhone = platformServicePhone
    }
}
