/*
 * Shows the confirmation screen for an installment order and lets the user pay for it. On start it
 * asks the order model for a quote built from the passed-in request bean; the response fills the
 * price, product and address views and is kept in mData, which commit later reads. Picking an
 * address in AddressListActivity stores its id and asks for a new quote, so freight and totals are
 * recomputed for that address. A separate real-name status check polls the user model after the
 * user opens the verification screen.
 */
package com.talvaro.rent_funmiao.order.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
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
import com.talvaro.rent_funmiao.common.PayUtils
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.bean.InstallmentOrderRequestParam
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentConfirmOrder
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity

import java.text.DecimalFormat

@ContentView(R.layout.act_install_order_confirm)
class InstallOrderConfirmActivity:TitleBarActivity(){
    companion object{
        const val ARG_SER_REQUEST_PARAM="orderConfirmRequestParam"
        /**
         * Request code that onActivityResult matches to know the result came from the address
         * picker.
         */
        const val REQ_ADDRESS=1
    }
    @Bind(R.id.installmentStageFee)
    lateinit var mInstallmentStageFee:TextView
    @Bind(R.id.allPrice)
    lateinit var mAllPrice:TextView
    @Bind(R.id.priceCount)
    lateinit var mPrice:TextView
    @Bind(R.id.installmentServiceFee)
    lateinit var mInstallmentServiceFee:TextView
    @Bind(R.id.shopDiscount)
    lateinit var mShopDiscount:TextView
    @Bind(R.id.spec)
    lateinit var mSpec:TextView
    @Bind(R.id.expressFee)
    lateinit var mExpressFee:TextView
    @Bind(R.id.productName)
    lateinit var mProductName:TextView
    @Bind(R.id.protocol)
    lateinit var mProtocol:TextView
    @Bind(R.id.cover)
    lateinit var mCover:ImageView
    @Bind(R.id.hintLayout)
    lateinit var mHintLayout:View
    @Bind(R.id.address)
    lateinit var mAddress:TextView
    @Bind(R.id.receiver)
    lateinit var mReceiver:TextView
    @Bind(R.id.phone)
    lateinit var mPhone:TextView
    @Bind(R.id.realnameStatus)
    lateinit var mRealnameStatus:TextView
    @Bind(R.id.addressLayout)
    lateinit var mAddressLayout:View
    @Bind(R.id.noAddressLayout)
    lateinit var mNoAddressLayout:View
    /**
     * Filled from the launching data under ARG_SER_REQUEST_PARAM; requestOrderConfirm reads its
     * sku, product and period count on every quote.
     */
    @LocalData(ARG_SER_REQUEST_PARAM)
    lateinit var mRequestBean:InstallmentOrderRequestParam//分期提交参数bean
    val mUserModel= UserInterface_G(moduleLife)
    val mOrderModel=OrderInterface_G(moduleLife)
    val mDf = DecimalFormat("##.##")
    /**
     * Stays null until the first quote arrives, so commit does nothing before then.
     */
    var mData:ResponseInstallmentConfirmOrder?=null//分期订单确认信息返回对象bean
    /**
     * -1 means no address has been picked here, and the quote request then sends a null address
     * id.
     */
    var mSelectAddressId=-1
    var mProtocolUrl:String?=null

    override fun init() {
        val partOne="支付即同意"
        val partTwo="《趣喵优选商品售后服务准则》"
        // Only the second part gets the link color: the span runs from partOne.length to the
        // combined length, here from 5 to 19, so the fourteen characters of the title are colored.
        mProtocol.setText(Utils.getTextSomeOtherColor(partOne.length,(partOne+partTwo).length,partOne+partTwo,resources.getColor(R.color.colorJump)))
        requestOrderConfirm()
    }

    private fun requestOrderConfirm(){
        val skuId=mRequestBean.skuId
        val productId=mRequestBean.productId
        // The address argument comes from mSelectAddressId, so each call after a pick quotes for
        // that address rather than for none.
        mOrderModel.getInstallmentConfirmOrderInfo(skuId, productId,mRequestBean.totalPeriods, if(mSelectAddressId==-1)null else mSelectAddressId.toString(), object : DataListener<ResponseInstallmentConfirmOrder>(){
            override fun onDataListener(r: Request, raw: Response<ResponseInstallmentConfirmOrder>, data: ResponseInstallmentConfirmOrder?) {
                // Replacing mData here is what lets commit see the address and order id of the
                // latest quote.
                mData=data
                mProtocolUrl=data!!.contractUrl
                mAllPrice.text="￥${data.payAmount}（含运费）"
                mInstallmentStageFee.text="￥${data.periodAmount} × ${data.totalPeriods}期"
                mExpressFee.text="￥${data.freightAmount}"
                mInstallmentServiceFee.text="￥${data.serviceFee}"
                mShopDiscount.text="-￥${data.shopCoupon}"
                Glide.with(this@InstallOrderConfirmActivity).load(data.skuImgUrl).into(mCover)
                mProductName.text=data.productName
                mSpec.text="规格：${data.skuTitle}"
                mPrice.text="售价：￥${data.skuPrice}"
                // With no address in the quote, the empty-address row is shown instead; both rows
                // open the address picker.
                if(data.userAddressDTO==null){
                    mNoAddressLayout.visibility=View.VISIBLE
                    mAddressLayout.visibility=View.GONE
                }else{
                    val addressInfo=data.userAddressDTO!!
                    mNoAddressLayout.visibility=View.GONE
                    mAddressLayout.visibility=View.VISIBLE
                    mReceiver.text=addressInfo.realname
                    mPhone.text=addressInfo.telephone
                    mAddress.text=addressInfo.provinceStr+addressInfo.cityStr+addressInfo.areaStr+addressInfo.street
                }
            }
        })
    }

    @Bind(R.id.close)
    private fun closeHint(){
        mHintLayout.visibility=View.GONE
    }

    /**
     * Both rows share one handler, so the user can pick an address or change it from the same
     * place.
     */
    @Bind(R.id.noAddressLayout,R.id.addressLayout)
    private fun selectAddress(){
        startActivityForResult(Intent(this,AddressListActivity::class.java).putExtra("selectAddress",true), REQ_ADDRESS)
    }

    @Bind(R.id.expressFeeHint)
    private fun showExpressFeeHint(){
        FastDialog.showMessageDialog("运费根据实际收货地址上下浮动",false)
            .show(supportFragmentManager, DialogInterface.OnClickListener { _, _ ->  })
    }

    /**
     * 调起支付宝支付，支付成功或取消后跳转订单详情
     */
    private fun payOrder(payCommand: String,orderNum: String){
        ThreadPoolManager.sQuickPool.execute {
            val alipay = PayTask(this@InstallOrderConfirmActivity)
            val result = alipay.payV2(payCommand,true)
            runOnUiThread {
                when(result["resultStatus"]){
                    "9000"->{
                        N.showLong("支付成功")
                        closeAndToOrderDetail(orderNum)
                    }
                    "6001"->{
                        N.showShort("取消支付")
                        closeAndToOrderDetail(orderNum)
                    }
                }
            }
        }
    }

    /**
     * 跳转订单详情页
     */
    private fun closeAndToOrderDetail(orderNum:String){
        startActivity(Intent(this@InstallOrderConfirmActivity, OrderDetailActivity::class.java).putExtra("id",orderNum))
        finish()
    }
    /**
     * 填充收货地址
     */
    private fun inflaterAddress(addressData:ResponseAddress?){
        if(addressData!=null){
            // Must be set before requestOrderConfirm below, because that call reads it to build
            // the address argument.
            mSelectAddressId=addressData.id
            mNoAddressLayout.visibility=View.GONE
            val addressLayout=findViewById<LinearLayout>(R.id.addressLayout)
            addressLayout.visibility=View.VISIBLE
            val receiver=findViewById<TextView>(R.id.receiver)
            receiver.text=addressData.realname
            val phone=findViewById<TextView>(R.id.phone)
            phone.text=addressData.telephone
            val address=findViewById<TextView>(R.id.address)
            address.text=addressData.provinceStr+addressData.cityStr+addressData.areaStr+addressData.street
            requestOrderConfirm()
        }else{
            // With no address, only the layouts are switched; mSelectAddressId and the current
            // quote stay as they were.
            mNoAddressLayout.visibility=View.VISIBLE
            val addressLayout=findViewById<LinearLayout>(R.id.addressLayout)
            addressLayout.visibility=View.GONE
        }
    }

    @Bind(R.id.protocol)
    private fun protocol(){
        // The URL comes from the quote, so a tap before the first response arrives is ignored.
        mProtocolUrl?:return
        startActivity(Intent(this,WebActivity::class.java)
                .putExtra("viewPortMatchParent",true)
                .putExtra("title","服务协议")
                .putExtra("URL",mProtocolUrl))
    }

    @Bind(R.id.toRealname)
    private fun toRealname(){
        // The check compares the displayed label with strings from formatRealname. If those labels
        // change, this early return stops matching.
        val status=mRealnameStatus.text.toString()
        if(status=="认证成功"||status=="认证中")return
        startActivity(Intent(this,RealNameVerifyActivity::class.java))
        // Polling starts as soon as the verification screen opens, so the label is updated while
        // the user is still on that screen.
        requestRealnameAuth()
    }

    @Bind(R.id.commit)
    private fun commit(){
        mData?:return
        // The address id is taken from the stored quote, not from mSelectAddressId, so a new pick
        // counts only after its new quote has replaced mData.
        val addressId=mData!!.userAddressDTO?.id ?: run { N.showShort("请选择收货地址"); return }
        mOrderModel.commitInstallmentOrder(mData!!.skuId,addressId.toString(),mData!!.orderId,
            mData!!.totalPeriods.toString(),"",null,null,
            object : DataListener<String>(){
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    // The server's reply string is passed to the Alipay helper. Only a true result
                    // closes the screen, and any other result leaves it open.
                    PayUtils.payByAlipay(data!!,this@InstallOrderConfirmActivity){
                        if(it){
                            finish()
                            N.showLong("支付成功")
                        }
                    }
                }
            })
    }

    internal fun requestRealnameAuth(){
        mUserModel.getAuthInfo2("query",object : DataListener<ResponseAuthInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseAuthInfo>, data: ResponseAuthInfo?) {
                // The status label is updated on every response, including the last one, before
                // the check below decides whether to poll again.
                mRealnameStatus.text=formatRealname(data!!.status)
                // Polls once a second until the status is STATUS_SUCCESS, then hides the status row;
                // each response schedules the next request, so polls do not overlap.
                if(data.status!=ResponseAuthInfo.STATUS_SUCCESS){
                    mRealnameStatus.postDelayed({
                        requestRealnameAuth()
                    },1000)
                }else{
                    // Once the status is a success, the row is hidden and no further request is
                    // scheduled.
                    mRealnameStatus.visibility=View.GONE
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that is not OK, such as backing out of the picker, leaves the current address
        // and quote unchanged.
        if(resultCode!=RESULT_OK)return
        when(requestCode){
            REQ_ADDRESS->{
                // The picker returns the chosen address as a serializable extra under "address".
                inflaterAddress(data!!.getSerializableExtra("address") as ResponseAddress)
            }
            else->{
                // Results with any request code other than REQ_ADDRESS are only logged.
                println("untreated result")
            }
        }
    }

    /**
     * Maps an auth status code to its label. toRealname compares against the "认证成功" and "认证中"
     * labels, and codes not listed here show "未知状态".
     */
    internal fun formatRealname(status:Int):String{
        return when(status){
            ResponseAuthInfo.STATUS_UNAUTH->"去认证"
            ResponseAuthInfo.STATUS_AUTHING->"认证中"
            ResponseAuthInfo.STATUS_SUCCESS->"认证成功"
            ResponseAuthInfo.STATUS_FAIL->"认证失败"
            ResponseAuthInfo.STATUS_FAIL_THREE_ELEMENT_INCONFORMITY->"认证不一致"
            else->"未知状态"
        }
    }
}
