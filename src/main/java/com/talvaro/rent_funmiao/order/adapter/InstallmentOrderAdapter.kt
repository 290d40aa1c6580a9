/*
 * Shows a paged list of installment orders filtered by the showStatus passed in, each row with
 * order details and the action buttons its status allows. binding first hides every action button,
 * then showActionButton reveals the ones for the current status, and bindActionButtonEvent wires
 * clicks to payment, cancellation, refund, receipt confirmation, comments or the contact dialog.
 * Several actions end by calling refresh() so the list reloads. Paging lives in the request's
 * pageNumber, which getRefreshDataRequest resets and getMoreDataRequest advances.
 */
package com.talvaro.rent_funmiao.order.adapter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.ContentView
import com.melrono.app.FastDialog
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.PayUtils
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.bean.InstallmentApplyRefundParam
import com.talvaro.rent_funmiao.common.model.response.Order
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentOrder
import com.talvaro.rent_funmiao.order.activity.InstallmentOrderApplyRefundActivity
import com.talvaro.rent_funmiao.order.activity.PublishCommentActivity
import com.talvaro.rent_funmiao.order.dialog.CancelDialog
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import java.text.DecimalFormat

/**
 * desc : 分期订单历史记录
 */
@ContentView(R.layout.item_order)
class InstallmentOrderAdapter(val fragment: Fragment,status: String) : SingleAdapterForRecycler<ResponseInstallmentOrder, Response<ResList<ResponseInstallmentOrder>>>(-1,false) {
    /**
     * Formats skuPrice with at most two decimals and no trailing zeros, so 99.90 shows as "99.9".
     */
    private val mDf = DecimalFormat("##.##")
    /**
     * Shared by the pay and confirm-receipt click handlers, while generateRequest builds its own
     * instance instead.
     */
    internal val mOrderModel = OrderInterface_G()
    /**
     * Starts empty and changes only through setPlatformPhone, so the contact dialog gets whatever
     * number was set before the click.
     */
    private var mPlatformPhone = ""

    /**
     * The status filter goes into mRequest before refresh() so that the first load already carries
     * it.
     */
    init {
        mRequest.put("showStatus", status)
        refresh()
    }

    override fun binding(position: Int, data: ResponseInstallmentOrder, holder: CommonViewHolder) {
        // Hide first, then show: rows are recycled, so buttons revealed for a previous order would
        // otherwise stay visible on this one.
        hideActionButton(holder)
        showActionButton(data.statusStr, holder)
        holder.setText(R.id.time, data.createTime)
        holder.setText(R.id.statusStr, Order.formatStatus(data.statusStr))
        holder.setText(R.id.name, data.productName)
        holder.setText(R.id.skuName, "规格：${data.skuTitle}")
        holder.setText(R.id.rentPrice, "售价：${mDf.format(data.skuPrice)}")
        holder.setImage(R.id.image, data.skuImgUrl)
        bindActionButtonEvent(data, holder)
    }

    /**
     * Walks every child of actionButtonLayout, not just the known button ids, so any button added
     * to that layout is hidden by default as well.
     */
    private fun hideActionButton(holder: CommonViewHolder?) {
        val actionButtonLayout = holder!!.getView<ViewGroup>(R.id.actionButtonLayout)
        val count = actionButtonLayout.childCount
        for (i in 0 until count) {
            actionButtonLayout.getChildAt(i).visibility =  View.GONE
        }
    }

    /**
     * A paying order gets pay and cancel, one awaiting delivery gets apply-refund, one awaiting
     * receipt gets confirm-receipt and one awaiting evaluation gets comment. Any other status,
     * including null, gets none of these.
     */
    private fun showActionButton(status: String?, holder: CommonViewHolder?) {
        when (status) {
            "USER_ORDER_PAYING" -> {
                holder!!.setVisibility(R.id.payButton, View.VISIBLE)
                holder.setVisibility(R.id.cancel, View.VISIBLE)
            }
            "WAITING_BUSINESS_DELIVERY" ->
                holder!!.setVisibility(R.id.applyRefund, View.VISIBLE)
            "WAITING_USER_RECEIVE_CONFIRM" ->
                holder!!.setVisibility(R.id.receive, View.VISIBLE)
            "WAITING_USER_EVALUATE" ->
                holder!!.setVisibility(R.id.commit, View.VISIBLE)
            else -> {
            }
        }
        // Customer service is shown for every status after the when, so a
        // "WAITING_BUSINESS_DELIVERY" row ends with exactly applyRefund and customerService
        // visible.
        holder!!.setVisibility(R.id.customerService, View.VISIBLE)
    }

    /**
     * Listeners are set on all buttons, hidden or not, and each bind replaces them, so a recycled
     * holder's handlers act on the data of its current row.
     */
    private fun bindActionButtonEvent(data: ResponseInstallmentOrder, holder: CommonViewHolder?) {
        holder!!.setOnClickListener(R.id.payButton, object : View.OnClickListener {
            override fun onClick(v: View) {
                val orderId = data.orderId!!
                mOrderModel.payInstallmentOrder(orderId, object : DataListener<String>() {
                    override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                        // The server's string result goes to Alipay, and the list reloads only
                        // when the payment callback reports true, so it stays unchanged after a
                        // payment that does not succeed.
                        PayUtils.payByAlipay(data!!, mContext as Activity) {
                            if(it) refresh()
                        }
                    }
                })
            }
        })
        holder.setOnClickListener(R.id.cancel, object : View.OnClickListener {
            override fun onClick(v: View) {
                val orderId = data.orderId!!
                // The dialog is hosted by the fragment's child fragment manager under the tag
                // "cancel".
                CancelDialog.getInstance(2, orderId)
                        .show(fragment.childFragmentManager, "cancel")
            }
        })
        holder.setOnClickListener(R.id.applyRefund, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Copies the row's order fields into an InstallmentApplyRefundParam sent as the
                // "refundParam" extra, with payAmount converted to text.
                mContext.startActivity(Intent(mContext, InstallmentOrderApplyRefundActivity::class.java)
                        .putExtra("refundParam", InstallmentApplyRefundParam(
                                data.orderId,
                                data.productName,
                                data.skuTitle,
                                data.skuPrice,
                                data.skuImgUrl,
                                data.payAmount.toString()
                        )))
            }
        })
        holder.setOnClickListener(R.id.receive, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Asks for confirmation first; the receipt request is sent only from the dialog's
                // click handler.
                FastDialog.showMessageDialog("收货即代表确认该商品符合订单要求", true)
                        .setTitle("确认收货？")
                        .show(fragment.childFragmentManager, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                mOrderModel.installOrderReceived(data.orderId, object : DataListener<String>(true) {
                                    override fun onDataListener(r: Request, raw: Response<String>, result: String?) {
                                        // On success the comment screen opens for this order with
                                        // its image as "cover", the same extras the comment button
                                        // sends.
                                        mContext.startActivity(Intent(mContext, PublishCommentActivity::class.java)
                                                .putExtra("orderId", data.orderId)
                                                .putExtra("cover",data.skuImgUrl))
                                        // Reloads the list so the order shows its new status.
                                        refresh()
                                    }
                                })
                            }
                        })
            }
        })
        holder.setOnClickListener(R.id.commit, object : View.OnClickListener {
            override fun onClick(v: View) {
                mContext.startActivity(Intent(mContext, PublishCommentActivity::class.java)
                        .putExtra("orderId", data.orderId)
                        .putExtra("cover",data.skuImgUrl))
            }
        })
        holder.setOnClickListener(R.id.customerService,object :View.OnClickListener{
            override fun onClick(v: View) {
                // Nothing opens when the shop phone is null; otherwise the dialog gets both the
                // platform number and the shop number.
                data.shopServicePhone?.let {
                    ContactServiceDialog.getInstance(mPlatformPhone,data.shopServicePhone).show(fragment.childFragmentManager,"customerService")
                }
            }
        })
    }

    override fun generateRequest(): com.melrono.net.Request? {
        // Builds the list request through a new OrderInterface_G rather than through mOrderModel.
        return OrderInterface_G().genGetInstallmentOrderListRequest(null, 1, 10, null)
    }

    override fun translate(result: Response<ResList<ResponseInstallmentOrder>>?): MutableList<ResponseInstallmentOrder>? {
        // A null at any level, whether the response, its data or its records, yields null;
        // otherwise the records are copied into a new mutable list.
        return result?.data?.records?.toMutableList()
    }

    override fun getRefreshDataRequest(request: com.melrono.net.Request) {
        // Reloading always restarts from page 1.
        request.put("pageNumber", 1)
    }

    override fun getMoreDataRequest(request: com.melrono.net.Request) {
        // Each load-more moves one page on, so after a refresh and two load-more calls pageNumber
        // is 3.
        request.increment("pageNumber", 1)
    }

    fun setPlatformPhone(platformPhone: String) {
        this.mPlatformPhone = platformPhone
    }

}
