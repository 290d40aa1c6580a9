/*
 * Shows a confirmation screen for renewing a rental order and submits it for payment. init sends
 * the id, duration and rent start to confirmRenewalOrder and fills the product, price and cover
 * views from the reply. It also keeps the reply's contract URL for the protocol link. Ticking the
 * protocol checkbox toggles the commit button, and commit sends the shown payable amount and the
 * remark to commitRenewalOrder. The returned string then goes to Alipay, and the screen finishes
 * in the payment callback.
 */
package com.talvaro.rent_funmiao.order.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.PayUtils
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalConfirmOrder

@ContentView(R.layout.act_renewal_order)
class RenewalOrderActivity:TitleBarActivity() {
    /**
     * init passes these three fields to both the confirm call and the commit call; callers supply
     * them under the companion keys.
     */
    @LocalData(ARG_STR_ID)
    lateinit var mId:String

    @LocalData(ARG_STR_DURATION)
    lateinit var mDuration:String

    @LocalData(ARG_STR_RENT_START)
    lateinit var mRentStartTime:String

    @Bind(R.id.commit)
    lateinit var mCommit:TextView

    val mOrderModel= OrderInterface_G(moduleLife)
    /**
     * Stays null until the confirm reply arrives, so taps on the protocol link do nothing before
     * then.
     */
    var mProtocolUrl:String?=null

    override fun init() {
        // The commit button's enabled state simply follows the checkbox on each change.
        findViewById<CheckBox>(R.id.protocolCheck).setOnCheckedChangeListener { _, checked ->
            mCommit.isEnabled=checked
        }

        mOrderModel.confirmRenewalOrder(mId,mDuration,mRentStartTime,object :DataListener<ResponseRenewalConfirmOrder>(){
            @SuppressLint("SetTextI18n")
            override fun onDataListener(r: Request, raw: Response<ResponseRenewalConfirmOrder>, data: ResponseRenewalConfirmOrder?) {
                // The !! throws if the confirm reply comes back with no data.
                mProtocolUrl=data!!.externalContractUrl

                findViewById<TextView>(R.id.name).text=data.productName
                findViewById<TextView>(R.id.spec).text="规格："+data.skuName
                findViewById<TextView>(R.id.rentPriceCount).text="总租金："+data.reletTotalRent
                findViewById<TextView>(R.id.couponPrice).text="-¥"+data.couponPrice
                findViewById<TextView>(R.id.firstRentPrice).text="¥${data.reletStageOrder?.reletFirstRent}"
                // commit reads this text back as payNum, so the amount submitted is whatever this
                // line displayed.
                findViewById<TextView>(R.id.realPay).text=data.reletNeedPayTotal
                Glide.with(this@RenewalOrderActivity).load(data.skuImgUrl).into(findViewById<ImageView>(R.id.cover))
            }
        })
    }

    @Bind(R.id.close)
    private fun closeHint(){
        findViewById<LinearLayout>(R.id.hintLayout).visibility= View.GONE
    }

    @Bind(R.id.toProtocolDetail)
    private fun toProtocolDetail(){
        if(mProtocolUrl!=null)
            startActivity(Intent(this, WebActivity::class.java).putExtra("URL",mProtocolUrl))
    }

    @Bind(R.id.commit)
    private fun commit(){
        // The loading state is cleared in onComplete of the commit listener.
        loading()

        // The value is taken from the view, not from the reply, so it only holds a real amount
        // once the confirm reply has filled it.
        val payNum=findViewById<TextView>(R.id.realPay).text.toString()
        val remark=findViewById<EditText>(R.id.remark).text.toString()
        mOrderModel.commitRenewalOrder(mId,mDuration,mRentStartTime,payNum,remark,null,null,null,null,object :DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                //the returned order string is paid through Alipay, then the page closes
                PayUtils.payByAlipay(data!!,this@RenewalOrderActivity){
                    finish()
                }
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoading()
            }
        })
    }

    companion object {
        const val ARG_STR_ID="id"
        const val ARG_STR_DURATION="duration"
        const val ARG_STR_RENT_START="rentStart"
    }
}
