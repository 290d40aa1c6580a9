/*
 * Shows one installment order's detail and offers the actions that its status allows. init
 * requests the detail and the platform service phone. Each detail response goes through
 * inflaterData, which fills the views, starts a pay countdown for status 1, fetches express info
 * for status 8 and reveals that status's bottom buttons. requestOrderDetail hides every bottom
 * button before each request, so a reload shows only the buttons the new status reveals. The
 * countdown's end, a successful payment and a confirmed receipt all call requestOrderDetail again,
 * and mOrderDetail stays null until the first detail response arrives.
 */
package com.talvaro.rent_funmiao.order.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.annotation.LocalData
import com.melrono.app.FastDialog
import com.melrono.net.Request
import com.melrono.utils.N
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.PayUtils
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.bean.InstallmentApplyRefundParam
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Order
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallOrderDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderExpressInfo
import com.talvaro.rent_funmiao.order.dialog.CancelDialog
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity

import java.text.DecimalFormat

@ContentView(R.layout.act_install_order_detail)
class InstallOrderDetailActivity : TitleBarActivity() {
    @Bind(R.id.product_cover)
    lateinit var mCover: ImageView
    @Bind(R.id.shop_icon)
    lateinit var mShopIcon: ImageView
    @Bind(R.id.order_status)
    lateinit var mStatus: TextView
    @Bind(R.id.receiver)
    lateinit var mReceiver: TextView
    @Bind(R.id.phone)
    lateinit var mPhone: TextView
    @Bind(R.id.address)
    lateinit var mAddress: TextView
    @Bind(R.id.shop_name)
    lateinit var mShopName: TextView
    @Bind(R.id.product_name)
    lateinit var mProductName: TextView
    @Bind(R.id.spec)
    lateinit var mSpec: TextView
    @Bind(R.id.productPrice)
    lateinit var mProductPrice: TextView
    @Bind(R.id.stepPrice)
    lateinit var mStepPrice: TextView
    @Bind(R.id.amount)
    lateinit var mAmount: TextView
    @Bind(R.id.couponPrice)
    lateinit var mCouponPrice: TextView
    @Bind(R.id.expressFee)
    lateinit var mExpressFee: TextView
    @Bind(R.id.serviceFee)
    lateinit var mServiceFee: TextView
    @Bind(R.id.orderNum)
    lateinit var mOrderNum: TextView
    @Bind(R.id.startOrderTime)
    lateinit var mStartOrderTime: TextView
    @Bind(R.id.address_layout)
    lateinit var mAddressLayout: View
    @Bind(R.id.bottomLine)
    lateinit var mBottomLine: ViewGroup
    @Bind(R.id.countdown)
    lateinit var mCountdown: TextView
    @Bind(R.id.express_layout)
    lateinit var mExpressLayout: View
    @Bind(R.id.latestExpressContent)
    lateinit var mLatestExpressContent: TextView
    @Bind(R.id.latestExpressTime)
    lateinit var mLatestExpressTime: TextView
    /**
     * Stays null until the express request made for status 8 answers; toExpressInfo ignores taps
     * while it is null.
     */
    var mExpressInfo: ResponseOrderExpressInfo? = null
    @LocalData("orderId")
    lateinit var mOrderId: String
    val mProductModel = ProductInterface_G(moduleLife)
    val mOrderModel = OrderInterface_G(moduleLife)
    /**
     * Holds the latest detail that inflaterData received; handlers that use !! on it need at least
     * one response first.
     */
    var mOrderDetail: ResponseInstallOrderDetail? = null
    @Bind(R.id.applyRefund)
    lateinit var mApplyRefund: View
    @Bind(R.id.cancel)
    lateinit var mCancel: View
    @Bind(R.id.pay)
    lateinit var mPay: View
    @Bind(R.id.comment)
    lateinit var mComment: View
    @Bind(R.id.received)
    lateinit var mReceived: View
    /**
     * Keeps at most two fraction digits and drops trailing zeros: 12.50 becomes "12.5", 10.0
     * becomes "10", 3.456 becomes "3.46", 0.5 becomes "0.5".
     */
    val mDf = DecimalFormat("#0.##")
    /**
     * Stays empty until requestPlatformPhone answers, and ContactServiceDialog receives whatever
     * value it holds at the time of the tap.
     */
    var mPlatformServicePhone: String = ""
    /** The running pay countdown: a reloaded detail or the screen's end stops it. */
    private var mCountdownAnimator: ValueAnimator? = null
    /**
     * Stops any running countdown first, so a reload never leaves an earlier animator running that
     * would later fire its own reload.
     */
    private fun inflaterData(orderDetail: ResponseInstallOrderDetail) {
        stopCountdown()
        mOrderDetail = orderDetail
        mStatus.setText(Order.formatInstallStatus(orderDetail.status))
        mReceiver.text = orderDetail.userName
        mPhone.text = orderDetail.userPhone
        mAddress.text = orderDetail.userOrderAddress
        mShopIcon.setImageResource(R.drawable.ic_launcher)
        mShopName.text = orderDetail.shopName
        mProductName.text = orderDetail.productName
        mSpec.text = "规格：" + orderDetail.skuTitle
        mProductPrice.text = "售价:￥" + mDf.format(orderDetail.skuPrice.toDouble())
        // payAmount and perStageAmount are joined without mDf; for example, perStageAmount 100 and
        // totalPeriods 12 give "￥100 x 12期".
        mAmount.text = "￥" + orderDetail.payAmount
        mStepPrice.text = "￥" + orderDetail.perStageAmount + " x " + orderDetail.totalPeriods + "期"
        // Adds both coupons before formatting, so 5 and 2.5 show as "-￥7.5".
        mCouponPrice.text = "-￥" + mDf.format(orderDetail.platformCoupon + orderDetail.shopCoupon)
        mExpressFee.text = "￥" + mDf.format(orderDetail.freightPrice)
        mServiceFee.text = "￥" + mDf.format(orderDetail.serviceFee)
        mOrderNum.text = orderDetail.orderId
        mStartOrderTime.text = orderDetail.createTime
        // The countdown appears only for status 1 with a createTime; in every other case it is
        // hidden.
        if (orderDetail.status == 1) {
            if (orderDetail.createTime != null) {
                startPayCountdown(orderDetail.createTime)
                mCountdown.visibility = View.VISIBLE
            } else {
                mCountdown.visibility = View.GONE
            }
        } else {
            mCountdown.visibility = View.GONE
        }
        // Each branch reveals only its own buttons, and the rest stay GONE from the reset in
        // requestOrderDetail. Any status not listed hides the whole bar.
        when (orderDetail.status) {
            1 -> {
                mCancel.visibility = View.VISIBLE
                mPay.visibility = View.VISIBLE
                mBottomLine.visibility = View.VISIBLE
            }
            8 -> {
                requestOrderExpress()
                mReceived.visibility = View.VISIBLE
                mExpressLayout.visibility = View.VISIBLE
                mBottomLine.visibility = View.VISIBLE
            }
            12 -> {
                mComment.visibility = View.VISIBLE
                mBottomLine.visibility = View.VISIBLE
            }
            5 -> {
                mApplyRefund.visibility = View.VISIBLE
                mBottomLine.visibility = View.VISIBLE
            }
            else -> mBottomLine.visibility = View.GONE
        }
        // requestOrderDetail does not reset the express layout, so this line hides it when a
        // reload moves the order away from status 8.
        if (orderDetail.status != 8) mExpressLayout.visibility = View.GONE
        Glide.with(this).load(orderDetail.skuImgUrl).into(mCover)
    }

    private fun requestPlatformPhone() {
        mProductModel.getPlatformServiceTelephone(object : DataListener<String?>() {
            override fun onDataListener(r: Request, raw: Response<String?>, data: String?) {
                // Throws if the response carries null data.
                mPlatformServicePhone = data!!
            }
        })
    }

    @Event
    private fun eRefreshPage(event: EventRefreshPage) {
        // Reloads only for events whose cla is OrderDetailActivity; events naming any other class
        // are ignored.
        if (event.cla == OrderDetailActivity::class.java) requestOrderDetail()
    }

    private fun startPayCountdown(createTime: String) {
        // The "kk" pattern reads hours as 1 to 24. If the text does not parse, the screen shows an
        // error text and no animator starts.
        val date = TimeUtil.StringToDate(createTime, "yyyy-MM-dd kk:mm:ss")
        if (date == null) {
            mCountdown.text = "待支付时间异常"
            return
        }
        // Seconds left of the 30-minute payment window
        val remainSeconds = 1800 - ((System.currentTimeMillis() - date.time) / 1000).toInt()
        // An order created 40 minutes ago gives 1800 - 2400 = -600, so the timeout text shows and
        // no reload is scheduled.
        if (remainSeconds <= 0) {
            mCountdown.text = "支付超时"
        } else {
            // Keeps the animator so that stopCountdown can reach it later.
            val valueAnimator = ValueAnimator.ofInt(remainSeconds, 0)
            mCountdownAnimator = valueAnimator
            valueAnimator.interpolator = LinearInterpolator()
            // The duration in milliseconds equals the seconds left, and the interpolator is
            // linear, so the value falls by one each second: 1200 seconds run for 1,200,000 ms.
            valueAnimator.duration = (remainSeconds * 1000).toLong()
            valueAnimator.addUpdateListener { animation -> mCountdown.text = "订单" + TimeUtil.countdownTime((animation.animatedValue as Int)) + "后将自动取消，请尽快支付" }
            // When the window runs out, the detail is reloaded so that the status and buttons
            // follow the server.
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    requestOrderDetail()
                }
            })
            valueAnimator.start()
        }
    }

    /** Cancels the countdown without the reload its end asks for. */
    private fun stopCountdown() {
        // ValueAnimator.cancel also calls onAnimationEnd, so the listeners are removed first to
        // keep the cancel from triggering a reload.
        mCountdownAnimator?.removeAllListeners()
        mCountdownAnimator?.cancel()
    }

    /**
     * Stops the countdown so that no update or reload runs after the screen ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
    }

    /**
     * Shows only the first route entry. A null or empty routeList leaves both texts empty, but
     * null data throws.
     */
    private fun requestOrderExpress() {
        mOrderModel.getInstallOrderExpress(mOrderId, object : DataListener<ResponseOrderExpressInfo?>() {
            override fun onDataListener(r: Request, raw: Response<ResponseOrderExpressInfo?>, data: ResponseOrderExpressInfo?) {
                mExpressInfo = data
                val routeList = data!!.routeList
                mLatestExpressContent.text = routeList?.getOrNull(0)?.context
                mLatestExpressTime.text = routeList?.getOrNull(0)?.time
            }
        })
    }

    /**
     * The detail and phone requests run side by side, and their answers may arrive in either
     * order.
     */
    override fun init() {
        mAddressLayout.visibility = View.VISIBLE
        requestOrderDetail()
        requestPlatformPhone()
    }

    fun requestOrderDetail() {
        // Hiding the bar and every child here means the next inflaterData shows only the buttons
        // for the status it receives.
        mBottomLine.visibility = View.GONE
        for (i in 0 until mBottomLine.childCount) {
            val child = mBottomLine.getChildAt(i)
            child.visibility = View.GONE
        }
        mOrderModel.getInstallOrderDetail(mOrderId, object : DataListener<ResponseInstallOrderDetail?>() {
            override fun onDataListener(r: Request, raw: Response<ResponseInstallOrderDetail?>, data: ResponseInstallOrderDetail?) {
                inflaterData(data!!)
            }
        })
    }

    @Bind(R.id.express_layout)
    private fun toExpressInfo() {
        // Does nothing until the express info has arrived, which happens only for status 8.
        if (mExpressInfo == null) return
        startActivity(Intent(this, OrderExpressActivity::class.java)
                .putExtra("sellType", 2)
                .putExtra("orderId", mOrderId)
                .putExtra("orderExpress", mExpressInfo))
    }

    /**
     * This is reached only through the applyRefund button, which inflaterData reveals after
     * storing the detail, so mOrderDetail is set by then.
     */
    private fun genRefundParam(): InstallmentApplyRefundParam {
        val detail = mOrderDetail!!
        return InstallmentApplyRefundParam(
                detail.orderId, detail.productName, detail.skuTitle
                , detail.skuPrice, detail.skuImgUrl, detail.payAmount)
    }

    @Bind(R.id.copy)
    private fun copyOrderNum() {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("订单编号", mOrderNum.text.toString()))
        N.showLong("订单号已复制")
    }

    @Bind(R.id.cancel)
    private fun cancelOrder() {
        // Passes 2, the same value this screen sends as sellType elsewhere, together with the
        // order id.
        CancelDialog.getInstance(2, mOrderId).show(supportFragmentManager, "cancel")
    }

    @Bind(R.id.pay)
    private fun pay() {
        mOrderModel.payInstallmentOrder(mOrderId, object : DataListener<String?>() {
            // The server's string is handed to PayUtils.payByAlipay, and the detail reloads only
            // when the callback reports paid as true.
            override fun onDataListener(r: Request, raw: Response<String?>, data: String?) = PayUtils.payByAlipay(data!!, this@InstallOrderDetailActivity) { paid -> if (paid) requestOrderDetail() }
        })
    }

    @Bind(R.id.applyRefund)
    private fun toApplyRefund() = startActivity(Intent(this, InstallmentOrderApplyRefundActivity::class.java).putExtra("refundParam", genRefundParam()))

    @Bind(R.id.received)
    private fun receiveConfirm() {
        // Only a confirmed dialog sends the receipt. On success the screen opens the comment
        // screen with the order id and cover, then reloads so the buttons follow the new status.
        FastDialog.showMessageDialog("收货即代表确认该商品符合订单要求", true).setTitle("确认收货？")
                .show(supportFragmentManager, DialogInterface.OnClickListener { _, _ ->
                    mOrderModel.installOrderReceived(mOrderId, object : DataListener<String?>(true) {
                        override fun onDataListener(r: Request, raw: Response<String?>, data: String?) {
                            startActivity(Intent(this@InstallOrderDetailActivity, PublishCommentActivity::class.java)
                                    .putExtra("orderId", mOrderId).putExtra("cover", mOrderDetail?.skuImgUrl))
                            requestOrderDetail()
                        }
                    })
                })
    }

    @Bind(R.id.contact_seller)
    private fun showContactCustomerService() {
        // Opens the contact dialog only when a detail is loaded and its shopServicePhone is not
        // null; otherwise the tap does nothing.
        mOrderDetail?.apply {
            shopServicePhone?.apply {
                ContactServiceDialog.getInstance(mPlatformServicePhone, this).show(supportFragmentManager, "contactService")
            }
        }
    }

    @Bind(R.id.product)
    private fun toProductDetail() = startActivity(Intent(this@InstallOrderDetailActivity, ProductDetailActivity::class.java)
            .putExtra("sellType", 2).putExtra("id", mOrderDetail!!.productId))

    @Bind(R.id.comment)
    private fun toComment() = startActivity(
            Intent(this@InstallOrderDetailActivity, PublishCommentActivity::class.java)
                    .putExtra("orderId", mOrderId)
                    .putExtra("cover", mOrderDetail?.skuImgUrl))

    companion object {
        // Matches the "orderId" key that @LocalData reads into mOrderId.
        const val ARG_STR_ORDER_ID = "orderId"
    }
}
