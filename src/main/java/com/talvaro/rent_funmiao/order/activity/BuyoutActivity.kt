/*
 * Buyout screen for an order whose id and cover URL arrive under the @LocalData keys. init loads
 * the cover and fetches the buyout detail, filling the views and keeping buyerId and busCheckPrice
 * for the pay step. pay() sends the buyout request. A reply of "2" finishes at once; any other
 * reply is handed to Alipay's PayTask on a background pool, and the result is read back on the UI
 * thread. On success, the order list and order detail screens get refresh events and the activity
 * finishes.
 */
package com.talvaro.rent_funmiao.order.activity

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.EventObserver
import com.melrono.app.task.ThreadPoolManager
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutDetail
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment

@ContentView(R.layout.act_buyout)
class BuyoutActivity : TitleBarActivity() {
    companion object {
        const val ARG_STR_ORDER_ID = "orderId"
        const val ARG_STR_COVER = "cover"
    }

    @LocalData(ARG_STR_ORDER_ID)
    lateinit var mOrderId: String
    @LocalData(ARG_STR_COVER)
    lateinit var mCoverUrl: String
    /**
     * Filled only by the detail response; pay() treats null or empty as not ready.
     */
    var mBuyerId: String? = null
    var mPayAmount: String? = null

    private val mOrderModel = OrderInterface_G(moduleLife)

    override fun init() {
        Glide.with(this).load(mCoverUrl).into(findViewById<ImageView>(R.id.cover))
        mOrderModel.getBuyoutDetail(mOrderId, object : DataListener<ResponseBuyoutDetail>() {
            override fun onDataListener(r: Request, raw: Response<ResponseBuyoutDetail>, data: ResponseBuyoutDetail?) {
                mBuyerId = data!!.buyerId
                mPayAmount = data.busCheckPrice
                findViewById<TextView>(R.id.name).text = data.productName
                // busCheckPrice fills the buyout amount, the buyout price and the pay total. It is
                // also the amount sent to buyout().
                findViewById<TextView>(R.id.spec).text = "规格：${data.skuTitle}"
                findViewById<TextView>(R.id.rentCountPrice).text = "买断金额￥${data.busCheckPrice}"
                findViewById<TextView>(R.id.productPrice).text = data.productPrice
                findViewById<TextView>(R.id.paidCount).text = data.orderStageAmount
                findViewById<TextView>(R.id.buyoutPrice).text = data.busCheckPrice
                findViewById<TextView>(R.id.depositHint).text = "您在平台仍有冻结押金${data.deposit}元，当您支付时会优先从押金中扣除买断金额，若仍有押金剩余，将会在支付完成后解冻"
                findViewById<TextView>(R.id.payCount).text = data.busCheckPrice
            }
        })
    }

    @Bind(R.id.pay)
    private fun pay() {
        // Taps before the detail response arrives, or when it lacked a buyer id or price, do
        // nothing.
        if (TextUtils.isEmpty(mBuyerId) || TextUtils.isEmpty(mPayAmount)) return
        // The loading dialog is dismissed in both the data callback and the error callback.
        loading()
        mOrderModel.buyout(mOrderId, mPayAmount, mBuyerId, object : DataListener<String>() {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                dismissLoading()
                // Going by the toast, "2" means the deposit already covered the buyout, so no
                // Alipay step follows. Any other reply is used as the Alipay order string.
                if ("2" == data!!) {
                    N.showLong("押金大于买断金额，已使用押金支付，剩余押金将返回支付宝账户")
                    // The order list and the order detail screen both get refresh events, so they
                    // reload the changed order.
                    EventObserver.getInstance().sendEvent(this@BuyoutActivity, EventRefreshPage(OrderListFragment::class.java))
                    EventObserver.getInstance().sendEvent(this@BuyoutActivity, EventRefreshPage(OrderDetailActivity::class.java))
                    finish()
                } else {
                    // payV2 blocks while the Alipay flow runs, so it runs on the slow pool and its
                    // result is handled back on the UI thread.
                    ThreadPoolManager.sSlowPool.execute {
                        val payTask = PayTask(this@BuyoutActivity)
                        val result = payTask.payV2(data, true)
                        runOnUiThread {
                            // Only "9000" (success) and "6001" (cancelled) are handled. Any other
                            // status shows nothing and leaves the screen open for another try.
                            when (result["resultStatus"]) {
                                "9000" -> {
                                    N.showLong("支付成功")
                                    EventObserver.getInstance().sendEvent(this@BuyoutActivity, EventRefreshPage(OrderListFragment::class.java))
                                    EventObserver.getInstance().sendEvent(this@BuyoutActivity, EventRefreshPage(OrderDetailActivity::class.java))
                                    finish()
                                }
                                "6001" -> N.showShort("取消支付")
                            }
                        }
                    }
                }
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                dismissLoading()
            }
        })
    }
}
