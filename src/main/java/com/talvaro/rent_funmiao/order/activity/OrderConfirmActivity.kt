/*
 * Shows a rental order confirmation screen: init asks the order model for confirmation details for
 * the request in mRequestBean, fills the product, price, address and real-name views, and caches
 * the reply in mData. checkCommitEnable enables the commit button only when the protocol box is
 * checked and an address id is set. Commit sends an order built mostly from mData, then passes the
 * returned pay string to PayTask on a pool thread. Address changes come back through
 * onActivityResult with REQ_ADDRESS. A successful or cancelled payment opens OrderDetailActivity
 * and closes this screen.
 */
package com.talvaro.rent_funmiao.order.activity

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.FastDialog
import com.melrono.app.task.ThreadPoolManager
import com.melrono.net.Request
import com.melrono.utils.N
import com.melrono.utils.Utils
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.bean.OrderConfirmRequestBean
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderConfirm
import com.talvaro.rent_funmiao.order.adapter.AdditionalServiceAdapter
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity

import java.text.DecimalFormat

@ContentView(R.layout.act_order_confirm)
class OrderConfirmActivity:TitleBarActivity(){
    companion object {
        const val ARG_SER_REQUEST_WRAPPER="orderConfirmRequestWrapper"
        /**
         * Request code for the address picker, matched in onActivityResult.
         */
        const val REQ_ADDRESS=1
    }
    @LocalData(ARG_SER_REQUEST_WRAPPER) lateinit var mRequestBean:OrderConfirmRequestBean
    val mUserModel=UserInterface_G(moduleLife)
    val mOrderModel=OrderInterface_G(moduleLife)
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 12.5 prints "12.5" and 3.0
     * prints "3".
     */
    val mDf=DecimalFormat("##.##")
    /**
     * Stays null until the confirmation reply arrives, so commit and the protocol link do nothing
     * before then.
     */
    var mData:ResponseOrderConfirm?=null //一次性抓取服务器的返回缓存到本地,用于不那么麻烦的重新提取数据去支付
    /**
     * -1 means no address is chosen; while it is -1 checkCommitEnable keeps commit disabled.
     */
    var mSelectAddressId=-1
    var mAdditionServiceAdapter=AdditionalServiceAdapter()

    override fun init() {
        findViewById<TextView>(R.id.hintText).isSelected=true //使文字滚滚滚

        findViewById<RecyclerView>(R.id.productServices).adapter=mAdditionServiceAdapter
        // The commit state is recomputed on every toggle, because both the checkbox and the
        // address decide it.
        findViewById<CheckBox>(R.id.protocolCheck).setOnCheckedChangeListener { _,_->checkCommitEnable() }
        findViewById<ImageView>(R.id.closeHint).setOnClickListener {
            findViewById<LinearLayout>(R.id.hintLayout).visibility=View.GONE
        }
        //调用到地址列表Activity
        val onToAddressListListener={_:View->startActivityForResult(Intent(this,AddressListActivity::class.java).putExtra("selectAddress",true),REQ_ADDRESS)}
        // The same listener serves the empty-address hint and the filled address block, so the
        // user can pick or change an address from either.
        findViewById<TextView>(R.id.noAddress).setOnClickListener(onToAddressListListener)
        findViewById<LinearLayout>(R.id.addressLayout).setOnClickListener(onToAddressListListener)

        val duration=mRequestBean.duration
        val startDate=mRequestBean.start
        val endDate=mRequestBean.end
        val totalRent=mRequestBean.totalRent
        val productName=mRequestBean.productName
        val skuId=mRequestBean.skuId
        val productId=mRequestBean.productId
        val serviceIds=mRequestBean.serviceIds
        mOrderModel.getOrderConfirmInfo(duration,startDate,endDate,totalRent,productName,skuId,productId,serviceIds,object : DataListener<ResponseOrderConfirm>() {
            override fun onDataListener(r: Request, raw: Response<ResponseOrderConfirm>, data: ResponseOrderConfirm?) {
                // The address is filled first so mSelectAddressId and the commit state are set; a
                // null default address shows the no-address hint.
                inflaterAddress(data?.defaultUserAddress)
                // data!! throws if the reply carries no data, and nothing below runs.
                Glide.with(this@OrderConfirmActivity).load(data!!.sku.image).into(findViewById<ImageView>(R.id.cover))
                findViewById<TextView>(R.id.name).text=data.product.name
                findViewById<TextView>(R.id.spec).text="规格："+data.sku.spec
                // A missing default coupon or coupon value shows "0.00".
                findViewById<TextView>(R.id.couponPrice).text="-￥${data.coupons.defaultCoupon?.couponValue?:"0.00"}"

                val priceList=data.priceList
                val additionalServicesPrice=data.additionalServicesPrice
                findViewById<TextView>(R.id.rentPriceCount).text="总租金：${priceList.rentPrice}"
                findViewById<TextView>(R.id.firstRentPrice).text="￥${priceList.firstPeriodsRentPrice}"
                // For example, otherPeriodsPrice 300 and restPeriods 11 show "￥300*11期".
                findViewById<TextView>(R.id.remainRepay).text="￥${priceList.otherPeriodsPrice}*${priceList.restPeriods}期"
                findViewById<TextView>(R.id.expressFee).text="￥${data.product.freightPrice?:"0"}"
                findViewById<TextView>(R.id.deposit).text="￥${priceList.depositAmount}"
                findViewById<TextView>(R.id.realPay).text="￥${priceList.firstPeriodsPrice}"

                // This is text joined by '-', not a subtraction: depositReduce 500 and
                // depositAmount 2000 give "500-2000".
                val freeMoney="${priceList.depositReduce}-${priceList.depositAmount}"
                // The message has 14 characters before freeMoney, so the range 14 to
                // 14+freeMoney.length covers exactly the amount.
                findViewById<TextView>(R.id.depositFree).text= Utils.getTextSomeOtherColor(14,14+freeMoney.length,"提交订单，基于您的信用免除¥${freeMoney}押金",resources.getColor(R.color.colorPrice))
                findViewById<TextView>(R.id.productService).text=mDf.format(additionalServicesPrice)
                mAdditionServiceAdapter.setData(data.additionalServices)
                findViewById<TextView>(R.id.realnameStatus).text=formatRealname(data.realNameStatus)
                // mData is set only after the views are filled, so if an earlier line throws,
                // commit stays inert.
                mData=data
                // A service price of 0 or less hides the whole service section.
                findViewById<LinearLayout>(R.id.serviceLayout).visibility=if(additionalServicesPrice>0) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.realnameLayout).visibility=if(data.realNameStatus==2) View.GONE else View.VISIBLE
            }
        })

        findViewById<Button>(R.id.commit).setOnClickListener {
            if(mData!=null){
                val builder=StringBuilder()
                // Service ids are joined with commas and the trailing comma is removed below, so
                // ids 3 and 7 give "3,7" and no services give "".
                mData!!.additionalServices?.let {
                    for(service in it)
                        builder.append(service.id).append(',')
                }
                if(builder.isNotEmpty()) builder.deleteCharAt(builder.length-1)
                val data=mData!!
                // Every field except the address id, the remark and the service ids comes from the
                // cached reply, not from mRequestBean.
                mOrderModel.commitOrder(
                    data.orderId
                    ,mSelectAddressId
                    ,data.product.productId
                    ,data.start
                    ,data.end
                    ,data.duration
                    ,data.num
                    ,data.sku.skuId
                    ,data.from
                    ,data.priceList.originalMonthRentPrice
                    ,data.priceList.depositAmount
                    ,data.priceList.rentPrice
                    ,data.priceList.totalPeriods
                    ,findViewById<EditText>(R.id.remark).text.toString(),
                    builder.toString(),object : DataListener<ResponseOrder>() {
                    override fun onDataListener(r: Request, raw: Response<ResponseOrder>, data: ResponseOrder?) {
                        // freezeStr.data is the pay string given to PayTask; if it or the order
                        // info is missing, an error toast shows and payment is skipped.
                        val payCommand=data?.freezeStr?.data
                        if(payCommand==null||data!!.orders==null){
                            N.showLong("数据异常")
                            return
                        }
                        // The order id is passed on so the detail screen can be opened after
                        // payment.
                        payOrder(payCommand,data.orders!!.orderId)
                    }
                })
            }
        }
    }

    @Bind(R.id.depositHint)
    private fun showDepositHint() {
        // Fixed explanatory text; the empty click listener adds no action of its own.
        FastDialog.showMessageDialog("根据您的历史信用情况，押金会在一定范围内动态下降或上浮。",false)
                .show(supportFragmentManager,DialogInterface.OnClickListener { _, _ ->  })
    }

    @Bind(R.id.expressFeeHint)
    private fun showExpressFeeHint() {
        FastDialog.showMessageDialog("运费根据实际收货地址上下浮动",false)
                .show(supportFragmentManager,DialogInterface.OnClickListener { _, _ ->  })
    }
    /**
     * Called from the checkbox listener and from inflaterAddress, the two places where its inputs
     * change.
     */
    private fun checkCommitEnable(){
        findViewById<Button>(R.id.commit).isEnabled=findViewById<CheckBox>(R.id.protocolCheck).isChecked&&mSelectAddressId!=-1
    }
    /**
     * A null address shows the hint but leaves mSelectAddressId unchanged.
     */
    private fun inflaterAddress(addressData:ResponseAddress?){
        if(addressData!=null){
            mSelectAddressId=addressData.id
            findViewById<TextView>(R.id.noAddress).visibility=View.GONE
            findViewById<LinearLayout>(R.id.addressLayout).visibility=View.VISIBLE
            findViewById<TextView>(R.id.receiver).text=addressData.realname
            findViewById<TextView>(R.id.phone).text=addressData.telephone
            findViewById<TextView>(R.id.address).text=addressData.provinceStr+addressData.cityStr+addressData.areaStr+addressData.street
        }else{
            findViewById<TextView>(R.id.noAddress).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.addressLayout).visibility=View.GONE
        }
        // Runs in both branches so the button follows the current address state.
        checkCommitEnable()
    }

    @Bind(R.id.protocol)
    private fun protocol(){
        // Before the reply arrives there is no contract URL, so the tap is ignored.
        if(mData!=null)
            startActivity(Intent(this,WebActivity::class.java).putExtra("viewPortMatchParent",true)
            .putExtra("title","服务协议")
            .putExtra("URL",mData!!.contractUrl))
    }

    @Bind(R.id.toRealname)
    private fun toRealname(){
        // The decision reads the displayed label, not a status code, so it depends on the strings
        // set by formatRealname.
        val status=findViewById<TextView>(R.id.realnameStatus).text.toString()
        if(status=="认证成功"||status=="认证中") return
        startActivity(Intent(this,RealNameVerifyActivity::class.java))
        // Polling starts as soon as the verification screen opens, so the label is current when
        // the user comes back.
        requestRealnameAuth()
    }

    private fun requestRealnameAuth(){
        mUserModel.getAuthInfo2("query",object : DataListener<ResponseAuthInfo>() {
            override fun onDataListener(r: Request,raw: Response<ResponseAuthInfo>,data: ResponseAuthInfo?) {
                // data!! throws if the query returns no data, which also ends the polling.
                findViewById<TextView>(R.id.realnameStatus).text=formatRealname(data!!.status)
                if(data.status!=ResponseAuthInfo.STATUS_SUCCESS){
                    // Polls again every second until the status becomes STATUS_SUCCESS. Any other
                    // status, including failure, keeps the loop going.
                    findViewById<LinearLayout>(R.id.realnameLayout).postDelayed({ requestRealnameAuth() },1000)
                }else{
                    // On success the real-name row is hidden and no further poll is posted.
                    findViewById<LinearLayout>(R.id.realnameLayout).visibility=View.GONE
                }
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode,resultCode,data)
        if(resultCode==Activity.RESULT_OK){
            when(requestCode){
                // Expects an "address" extra holding a ResponseAddress; data!! and the cast throw
                // if it is absent or of another type, and non-OK results are ignored.
                REQ_ADDRESS->inflaterAddress(data!!.getSerializableExtra("address") as ResponseAddress)
                else-> System.out.println("untreated result")
            }
        }
    }

    /**
     * Both 0 and 2 show "去认证"; unknown codes show "未知状态".
     */
    private fun formatRealname(status:Int)=when(status){
        0->"去认证"
        2->"去认证"
        1->"认证中"
        3->"认证失败"
        4->"认证不一致"
        else->"未知状态"
    }

    private fun payOrder(payCommand:String,orderNum:String){
        // payV2 blocks until the pay flow ends, so it runs on a pool thread and the result goes
        // back to the UI thread.
        ThreadPoolManager.sQuickPool.execute {
            val result=PayTask(this).payV2(payCommand,true)
            runOnUiThread {
                // Only "9000" and "6001" are handled; any other status leaves the user on this
                // screen with no message.
                when(result["resultStatus"]){
                    "9000"->{N.showLong("支付成功");closeAndToOrderDetail(orderNum)}
                    "6001"->{N.showShort("取消支付");closeAndToOrderDetail(orderNum)}
                }
            }
        }
    }
    private fun closeAndToOrderDetail(orderNum:String){
        // The order id goes under "id", and finish() keeps Back from returning to the paid
        // confirmation.
        startActivity(Intent(this,OrderDetailActivity::class.java).putExtra("id",orderNum))
        finish()
    }
}
