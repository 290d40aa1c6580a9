/*
 * Shows one rental order and the actions its status allows, for the order id injected into mId.
 * init sends the detail and platform phone requests together. Each detail response refills the
 * shared views, puts a bill fragment in billLayout, turns on the bottom views for its status, and
 * may start a countdown or an express lookup. Several action handlers reload the detail after
 * their request succeeds, so the screen is redrawn from the server rather than patched locally.
 * mData and mExpressInfo arrive asynchronously, so the handlers that read them check for null
 * first.
 */
package com.talvaro.rent_funmiao.order.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.view.animation.LinearInterpolator

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.annotation.LocalData
import com.melrono.app.FastDialog
import com.melrono.app.task.ThreadPoolManager
import com.melrono.net.Request
import com.melrono.utils.N
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.bean.OrderProductBaseInfo
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Order
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderExpressInfo
import com.talvaro.rent_funmiao.order.dialog.CancelDialog
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.order.fragment.OrderBillFragment
import com.talvaro.rent_funmiao.order.fragment.OrderMerchantsSettlementFragment
import com.talvaro.rent_funmiao.order.fragment.OrderUserSettlementFragment
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity

import kotlinx.android.synthetic.main.act_order_detail.*

import org.jetbrains.anko.childrenSequence

@ContentView(R.layout.act_order_detail)
class OrderDetailActivity:TitleBarActivity() {
    companion object {
        const val ARG_STR_ORDER_ID="id"
        /**
         * Request code for OrderBackActivity; onActivityResult reloads only for this code with
         * RESULT_OK.
         */
        const val REQ_BACK=1
    }

    /**
     * Carries every order request on this screen: detail, express, pay, receipt, settlement
     * change, settlement pay and buyout.
     */
    val mOrderModel= OrderInterface_G(moduleLife)
    val mProductModel= ProductInterface_G(moduleLife)

    /**
     * lateinit, so it must be injected before init runs; every request and child screen started
     * here takes this id.
     */
    @LocalData(ARG_STR_ORDER_ID)
    lateinit var mId:String

    /**
     * Null until the first detail response arrives, then replaced on each reload; the navigation
     * and settlement handlers return early while it is null.
     */
    var mData:ResponseOrderDetail?=null
    /**
     * Filled only by requestExpressInfo, which runs only for WAITING_USER_RECEIVE_CONFIRM, so it
     * stays null for every other status.
     */
    var mExpressInfo:ResponseOrderExpressInfo?=null
    /**
     * Empty until the phone request answers; the contact dialog gets whatever value is held at tap
     * time.
     */
    var mPlatformServicePhone=""
    /** The running pay or return countdown: a reloaded detail or the screen's end stops it. */
    private var mCountdownAnimator:ValueAnimator?=null

    /**
     * The two requests are independent and may answer in either order.
     */
    override fun init(){
        requestOrderDetail()
        requestPlatformServicePhone()
    }

    /**
     * Resets the status-dependent views so that each reload starts with them hidden. The status
     * switch then shows only the ones its case needs, so buttons from the previous status do not
     * linger after an action changes the order.
     */
    private fun hideViews(){
        countdown.visibility=View.GONE
        expressLayout.visibility=View.GONE
        bottomLine.childrenSequence().forEach { v->
            v.visibility=View.GONE
        }
    }

    /**
     * Hides the status views before sending the request, so they stay hidden until the response
     * arrives.
     */
    fun requestOrderDetail(){
        hideViews()
        mOrderModel.getOrderDetail(mId,object : DataListener<ResponseOrderDetail>(){
            override fun onDataListener(r: Request, raw: Response<ResponseOrderDetail>, data: ResponseOrderDetail?) {
                // An older countdown is stopped before anything is redrawn, so it cannot overwrite
                // the countdown text or fire a second reload; a new one starts below if the status
                // needs it.
                stopCountdown()
                mData=data
                // Expects a non-null payload; formatStatus gives the status label, and the raw
                // status string drives the switch below.
                status.text= Order.formatStatus(data!!.userOrders.status)

                data.userAddress?.let {
                    receiver.text=it.realname
                    phone.text=it.telephone
                    address.text="${it.provinceStr}${it.cityStr}${it.areaStr}${it.street}"
                }
                shopName.text=data.product.shop?.name
                Glide.with(this@OrderDetailActivity)
                        .load(data.product.shop?.logo)
                        .into(shopIcon)
                Glide.with(this@OrderDetailActivity)
                        .load(data.product.images[0].src)
                        .into(cover)
                name.text=data.product.productName
                spec.text="规格："+data.product.skuTitle
                rentCountPrice.text="总租金：￥${data.cashes.totalRent}"
                orderNum.text=data.userOrders.orderId
                startOrderTime.text=formatDateWithSecond(data.userOrders.createTimeStr)
                val rentStartTime=data.userOrders.rentStartStr
                val rentEndTime=data.userOrders.unrentTimeStr
                // Both ends of the rent period use formatDate, so both must be slash-separated
                // timestamps.
                backTime.text=formatDate(rentStartTime)+" - "+formatDate(rentEndTime)

                addressLayout.visibility=View.VISIBLE
                // Both branches set visibility explicitly, because these rows are not reset by
                // hideViews and would otherwise keep their state from an earlier response.
                if(data.orderBuyOut!=null){
                    buyoutPrice.text="￥${data.orderBuyOut!!.busCheckPrice}"
                    buyoutTime.text=formatDateRail(data.orderBuyOut!!.buyOutPayTime)
                    buyoutLayout.visibility=View.VISIBLE
                    buyoutPriceLayout.visibility=View.VISIBLE
                }else{
                    buyoutLayout.visibility=View.GONE
                    buyoutPriceLayout.visibility=View.GONE
                }

                // A status not listed here shows no status views and leaves whichever bill
                // fragment the previous response placed.
                when(data.userOrders.status){
                    "WAITING_PAYMENT"->{
                        // The payment window is measured from the order's creation time.
                        startPayCountdown(data.userOrders.createTimeStr)
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        countdown.visibility=View.VISIBLE
                        cancel.visibility=View.VISIBLE
                        pay.visibility=View.VISIBLE
                    }
                    "WAITING_SETTLEMENT"->{
                        // Only this status uses the merchant settlement bill.
                        showBill(OrderMerchantsSettlementFragment.getInstance(data.cashes))
                    }
                    "USER_CANCELED_CLOSED"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                    }
                    "BUSINESS_REFUND_CLOSE_ORDER"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                    }
                    "WAITING_BUSINESS_DELIVERY"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        billSegment.visibility=View.VISIBLE
                        connectCustomerService.visibility=View.VISIBLE
                    }
                    "WAITING_USER_RECEIVE_CONFIRM"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        billSegment.visibility=View.VISIBLE
                        connectCustomerService.visibility=View.VISIBLE
                        received.visibility=View.VISIBLE
                        //请求物流
                        requestExpressInfo()
                    }
                    "WAITING_GIVE_BACK"->{
                        //归还倒计时计算
                        startReturnCountdown(data.userOrders.unrentTimeStr)
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        buyoutApply.visibility=View.VISIBLE
                        countdown.visibility=View.VISIBLE
                        billSegment.visibility=View.VISIBLE
                        connectCustomerService.visibility=View.VISIBLE
                        back.visibility=View.VISIBLE
                    }
                    "ORDER_BUYOUT_WAIT_USER_PAY"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        billSegment.visibility=View.VISIBLE
                        connectCustomerService.visibility=View.VISIBLE
                        buyout.visibility=View.VISIBLE
                    }
                    "ORDER_BUYOUT_WAII_BUS_CONFITM"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                    }
                    "WAITING_SETTLEMENT_PAYMENT"->{
                        // The user settlement bill goes with the two buttons that reach
                        // applyChange and settlementConfirmAndPay.
                        showBill(OrderUserSettlementFragment.getInstance(data.cashes))
                        applyChange.visibility=View.VISIBLE
                        settlementConfirmAndPay.visibility=View.VISIBLE
                    }
                    "USER_OVERTIME_PAYMENT_CLOSED"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        connectCustomerService.visibility=View.VISIBLE
                    }
                    "ORDER_VERDUE"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        connectCustomerService.visibility=View.VISIBLE
                    }
                    "ORDER_OVERDUE"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                        connectCustomerService.visibility=View.VISIBLE
                    }
                    "PLATFORM_CLOSE_ORDER"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                    }
                    "ORDER_FINISH"->{
                        showBill(OrderBillFragment.getInstance(data.cashes))
                    }
                }
            }
        })
    }

    private fun requestExpressInfo(){
        mOrderModel.getExpressInfo(mId,object : DataListener<ResponseOrderExpressInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseOrderExpressInfo>, data: ResponseOrderExpressInfo?) {
                // Kept for toExpressDetail, which passes it on to OrderExpressActivity.
                mExpressInfo=data
                inflaterExpressInfo(data!!)
            }
        })
    }

    private fun requestPlatformServicePhone(){
        mProductModel.getPlatformServiceTelephone(object : DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                // Expects a non-null payload.
                mPlatformServicePhone=data!!
            }
        })
    }

    /**
     * Shows only routeList[0] as the latest entry, then reveals expressLayout in both branches, so
     * the tap target appears even without routes.
     */
    private fun inflaterExpressInfo(expressInfo: ResponseOrderExpressInfo){
        if(expressInfo.routeList != null && !expressInfo.routeList.isEmpty()){
            latestExpressContent.text= expressInfo.routeList[0].context
            latestExpressTime.text= expressInfo.routeList[0].time
        }else{
            // With a null or empty route list only the placeholder is set; the time view keeps its
            // text.
            latestExpressContent.text="暂无详细物流信息"
        }
        expressLayout.visibility=View.VISIBLE
    }

    /**
     * 付款剩余时间计算
     */
    private fun startPayCountdown(createTime:String){
        // Parses the creation time to epoch milliseconds for comparison with the current clock.
        val createTimeStamp=TimeUtil.StringToDate(createTime,"yyyy/MM/dd kk:mm:ss").time
        val currentTimeStamp=System.currentTimeMillis()
        // The payment window is 30*60 = 1800 seconds. For an order created 600 seconds ago,
        // remainSeconds = 1800 - 600 = 1200.
        val remainSeconds=30*60-((currentTimeStamp-createTimeStamp)/1000).toInt()
        // At zero or below, no animator starts, so nothing reloads and the text stays as the
        // timeout message.
        if(remainSeconds<=0){
            countdown.text="支付超时"
            return
        }
        // Runs linearly from remainSeconds to 0 over remainSeconds*1000 ms, so the value drops by
        // about one per second. For 1200 the duration is 1,200,000 ms.
        val animator=ValueAnimator.ofInt(remainSeconds,0)
        // Stored so stopCountdown can cancel it on the next reload or in onDestroy.
        mCountdownAnimator=animator
        animator.interpolator=LinearInterpolator()
        animator.duration=(remainSeconds*1000).toLong()
        animator.addUpdateListener {
            countdown.text="订单${TimeUtil.countdownTime(it.animatedValue as Int)}后将自动取消，请尽快支付"
        }
        animator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // At zero the detail is reloaded, so the status the server reports after the
                // payment window is redrawn.
                requestOrderDetail()
            }
        })
        animator.start()
    }

    /**
     * 归还倒计时
     */
    private fun startReturnCountdown(backTime:String){
        // The target is the unrent time in epoch milliseconds.
        val backTimeStamp=TimeUtil.StringToDate(backTime,"yyyy/MM/dd kk:mm:ss").time
        val currentTimeStamp=System.currentTimeMillis()
        // Seconds left as a Long. With the unrent time two hours away this is 7200; the animator
        // below takes it as an Int.
        val remainSeconds=(backTimeStamp-currentTimeStamp)/1000
        if(remainSeconds<=0){
            countdown.text="租期结束"
            return
        }
        val animator=ValueAnimator.ofInt(remainSeconds.toInt(),0)
        mCountdownAnimator=animator
        animator.interpolator=LinearInterpolator()
        // Duration in milliseconds, computed on the Long: 7200 seconds gives 7,200,000 ms.
        animator.duration=remainSeconds*1000
        animator.addUpdateListener {
            countdown.text="还有${TimeUtil.countdownTime(it.animatedValue as Int)}租期结束"
        }
        animator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The end of the rent period reloads the detail, so the status change is picked
                // up.
                requestOrderDetail()
            }
        })
        animator.start()
    }

    /** Cancels the countdown without the reload its end asks for. */
    private fun stopCountdown(){
        // Listeners are removed first because cancel still calls onAnimationEnd, which would start
        // requestOrderDetail.
        mCountdownAnimator?.removeAllListeners()
        mCountdownAnimator?.cancel()
    }

    override fun onDestroy(){
        super.onDestroy()
        // Stops the animator so its ticks and its end reload do not run after the screen is gone.
        stopCountdown()
    }

    @Bind(R.id.toProduct)
    private fun toProduct(){
        if(mData==null)return
        // Opens the product page for this order's productId with sellType 1.
        startActivity(Intent(this,ProductDetailActivity::class.java)
                .putExtra("sellType",1)
                .putExtra("id",mData!!.product.productId))
    }

    @Bind(R.id.copyOrderNum)
    private fun copyOrderNum(){
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip= ClipData.newPlainText("订单编号",orderNum.text.toString())
        N.showLong("订单号已复制")
    }

    @Bind(R.id.connectCustomerService)
    private fun showCusteomerService(){
        mData?.product?.shop?.serviceTel?.let {
            // The dialog opens only when the shop has a service phone. The platform phone may
            // still be empty if its request has not answered.
            ContactServiceDialog.getInstance(mPlatformServicePhone,it).show(supportFragmentManager,"contactService")
        }
    }

    @Bind(R.id.cancel)
    private fun cancel(){
        CancelDialog.getInstance(1,mId).show(supportFragmentManager,"cancel")
    }

    @Bind(R.id.pay)
    private fun pay(){
        // The pay response nests its payload twice; the innermost data is the order string handed
        // to the Alipay SDK.
        mOrderModel.orderPay(mId,object : DataListener<Response<Response<String>>>(){
            override fun onDataListener(r: Request, raw: Response<Response<Response<String>>>, data: Response<Response<String>>?) {
                // payV2 blocks while the Alipay flow runs, so it is called on a pool thread, and
                // the result is handled back on the UI thread.
                ThreadPoolManager.sSlowPool.execute {
                    val result=PayTask(this@OrderDetailActivity)
                            .payV2(data!!.data.data,true)
                    runOnUiThread {
                        // Only "9000" reloads the order. "6001" only shows a toast, and any other
                        // resultStatus is ignored silently.
                        when(result["resultStatus"]){
                            "9000"->{
                                N.showLong("支付成功")
                                requestOrderDetail()
                            }
                            "6001"->N.showShort("取消支付")
                        }
                    }
                }
            }
        })
    }

    @Bind(R.id.back)
    private fun back(){
        if(mData==null)return
        // Uses REQ_BACK so that a successful return on OrderBackActivity reloads this screen.
        startActivityForResult(Intent(this,OrderBackActivity::class.java)
                .putExtra("id",mId)
                .putExtra("orderProduct",OrderProductBaseInfo(mData!!.product.productName,mData!!.product.skuTitle,"",mData!!.product.images[0].src)),
                REQ_BACK)
    }

    @Bind(R.id.billSegment)
    private fun billSegment(){
        if(mData==null)return
        // Opens InstallmentActivity with the order id and a product summary that includes
        // cashes.totalRent.
        startActivity(Intent(this,InstallmentActivity::class.java)
                .putExtra("orderId",mId)
                .putExtra("orderProductBase",OrderProductBaseInfo(mData!!.product.productName,mData!!.product.skuTitle,mData!!.cashes.totalRent,mData!!.product.images[0].src)))
    }

    @Bind(R.id.received)
    private fun received(){
        // The receipt request is sent only after the user confirms the dialog; success reloads the
        // detail.
        FastDialog.showMessageDialog("收货即代表确认该商品符合订单要求",true)
                .setTitle("确认收货？")
                .show(supportFragmentManager,DialogInterface.OnClickListener { _, _ ->
                    mOrderModel.orderReceived(mId,object : DataListener<String>(true){
                        override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                            N.showLong("收货成功")
                            requestOrderDetail()
                        }
                    })
                })
    }

    @Bind(R.id.applyChange)
    private fun applyChange(){
        // After confirmation, asks for a settlement change; success reloads the detail.
        FastDialog.showMessageDialog("是否申请商家修改结算单？",true)
                .show(supportFragmentManager,DialogInterface.OnClickListener { _, _ ->
                    mOrderModel.applyChangeSettlement(mId,object : DataListener<String>(true) {
                        override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                            N.showLong("申请成功")
                            requestOrderDetail()
                        }
                    })
                })
    }

    @Bind(R.id.settlementConfirmAndPay)
    private fun settlementConfirmAndPay(){
        if(mData==null)return
        // Pays the settlement to payUserId. The amount is cashes.settlementCount() sent as a
        // string.
        mOrderModel.orderPaySettlement(mId,mData!!.payUserId,mData!!.cashes.settlementCount().toString(),object : DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                ThreadPoolManager.sQuickPool.execute {
                    // Unlike pay, this response's data is passed to payV2 as it stands, with no
                    // nested unwrapping.
                    val result=PayTask(this@OrderDetailActivity).payV2(data,true)
                    println(result)
                    runOnUiThread {
                        when(result["resultStatus"]){
                            "9000"->{
                                N.showLong("支付成功")
                                // A successful settlement payment closes the screen instead of
                                // reloading it.
                                finish()
                            }
                            "6001"->N.showShort("取消支付")
                        }
                    }
                }
            }
        })
    }

    @Bind(R.id.buyoutApply)
    private fun applyBuyout(){
        // Fetches the buyout price first; only after the user confirms does the
        // applyBuyout(orderId) overload send the application.
        mOrderModel.getBuyoutInfo(mId,object : DataListener<ResponseBuyoutInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseBuyoutInfo>, buyoutInfo: ResponseBuyoutInfo?) {
                FastDialog.showMessageDialog("当前该产品的买断价格为：${buyoutInfo!!.buyOutPrice}元。点击确认申请后等待商家同意即可进行支付买断。（最终价格以商家确认后为准）",true)
                        .setTitle("买断申请")
                        .show(supportFragmentManager,DialogInterface.OnClickListener { _, _ ->
                            applyBuyout(mId)
                        })
            }
        })
    }

    @Bind(R.id.buyout)
    private fun buyout(){
        if(mData==null)return
        // Opens BuyoutActivity with the cover image and the order id.
        startActivity(Intent(this,BuyoutActivity::class.java)
                .putExtra("cover",mData!!.product.images[0].src)
                .putExtra("orderId",mId))
    }

    private fun formatDate(date:String):String{
        // Reads a slash-separated timestamp and returns only year, month and day in Chinese units.
        return TimeUtil.dateToString(TimeUtil.StringToDate(date,"yyyy/MM/dd HH:mm:ss"),"yyyy年MM月dd日")
    }

    private fun formatDateRail(date:String):String{
        // Reads a dash-separated timestamp, unlike the other two helpers, and keeps hours and
        // minutes.
        return TimeUtil.dateToString(TimeUtil.StringToDate(date,"yyyy-MM-dd HH:mm:ss"),"yyyy年MM月dd日 HH:mm")
    }

    private fun formatDateWithSecond(date:String):String{
        // Reads the same slash-separated input as formatDate, but the output keeps hours and
        // minutes and drops seconds.
        return TimeUtil.dateToString(TimeUtil.StringToDate(date,"yyyy/MM/dd HH:mm:ss"),"yyyy年MM月dd日 HH:mm")
    }

    /**
     * replace keeps a single bill fragment in billLayout across reloads. commit is scheduled, not
     * run immediately.
     */
    private fun showBill(fragment:Fragment){
        supportFragmentManager.beginTransaction()
                .replace(R.id.billLayout,fragment)
                .commit()
    }

    /**
     * Sends the buyout application and reloads the detail on success; applyBuyout() calls it from
     * its confirm dialog.
     */
    fun applyBuyout(orderId:String){
        mOrderModel.applyBuyout(orderId,object : DataListener<String>(true){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                N.showLong("申请成功")
                requestOrderDetail()
            }
        })
    }

    @Bind(R.id.expressLayout)
    private fun toExpressDetail(){
        // The express info is present only after a receipt-confirmation status has loaded it.
        if(mExpressInfo==null){
            N.showLong("未查询到物流信息")
            return
        }
        startActivity(Intent(this,OrderExpressActivity::class.java)
                .putExtra("orderId",mId)
                .putExtra("orderExpress",mExpressInfo)
                .putExtra("sellType",1))
    }

    /**
     * Only a successful return from OrderBackActivity reloads the detail; other results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK&&requestCode==REQ_BACK){
            requestOrderDetail()
        }
    }

    @Event
    private fun eRefreshPage(event:EventRefreshPage){
        // Reloads only when the event names this activity's runtime class; events for other
        // screens are ignored.
        if(event.cla==javaClass){
            requestOrderDetail()
        }
    }
}
