/*
 * Builds a return-shipment request for one rented order product. It shows the product, lets the
 * user pick a return address in OrderBackAddressActivity and a courier in
 * SelectExpressCompanyDialog, and takes a tracking number as text. The two choices are kept in
 * mSelectAddressId and mSelectExpressId, where -1 means nothing has been chosen yet. Each
 * selection or edit calls changeCommitButtonEnable to update the button. On commit the same three
 * inputs are checked again, then mOrderModel.back sends them, and on success the screen returns
 * RESULT_OK and finishes.
 */
package com.talvaro.rent_funmiao.order.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.bean.OrderProductBaseInfo
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBackAddress
import com.talvaro.rent_funmiao.order.dialog.SelectExpressCompanyDialog

@ContentView(R.layout.act_order_back)
class OrderBackActivity:TitleBarActivity() {
    companion object {
        /**
         * Request code that onActivityResult matches to recognise the address picker's result.
         */
        const val REQ_BACK_ADDRESS=1
        const val ARG_STR_ORDER_ID="id"
        const val ARG_SER_ORDER_PRODUCT_BASE="orderProduct"
    }
    /**
     * init reads both lateinit fields, so they must be set under these keys before init runs.
     */
    @LocalData(ARG_STR_ORDER_ID)
    lateinit var mOrderId:String
    @LocalData(ARG_SER_ORDER_PRODUCT_BASE)
    lateinit var mOrderProduct:OrderProductBaseInfo
    val mOrderModel=OrderInterface_G()

    /**
     * -1 means no choice yet. Both changeCommitButtonEnable and the commit checks test against it.
     */
    var mSelectAddressId=-1
    var mSelectExpressId=-1

    override fun init() {
        //显示商品基础信息
        (findViewById<TextView>(R.id.productName)).text=mOrderProduct.name
        (findViewById<TextView>(R.id.spec)).text=mOrderProduct.spec
        Glide.with(this).load(mOrderProduct.cover).into(findViewById<ImageView>(R.id.cover))

        //点击归还地址选择
        findViewById<LinearLayout>(R.id.backAddressLayout).setOnClickListener{
            // The order id is forwarded because the address picker builds its list adapter from
            // it.
            startActivityForResult(Intent(this,OrderBackAddressActivity::class.java).putExtra(OrderBackAddressActivity.ARG_STR_ORDER_ID,mOrderId),REQ_BACK_ADDRESS)
        }

        //点击物流公司选择
        findViewById<LinearLayout>(R.id.expressCompanyLayout).setOnClickListener{
            with(SelectExpressCompanyDialog()){
                // Runs when the user picks a courier. It shows the courier's name, stores its id
                // and re-evaluates the button.
                setCallback{
                    findViewById<TextView>(R.id.expressCompany).text=it.name
                    mSelectExpressId=it.id
                    changeCommitButtonEnable()
                }
                show(supportFragmentManager,"express company")
            }
        }

        // Only afterTextChanged does any work, so the button state follows every edit of the
        // tracking number.
        findViewById<EditText>(R.id.expressNo).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                changeCommitButtonEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //提交
        findViewById<Button>(R.id.commit).setOnClickListener{
            // Trimmed so that whitespace-only input counts as empty: "  " becomes "" and fails the
            // check below.
            val expressNo=findViewById<EditText>(R.id.expressNo).text.toString().trim()
            // Checks run in order (address, courier, tracking number), and only the first missing
            // input gets a toast.
            if(mSelectAddressId==-1)
                N.showShort("请选择归还地址")
            else if(mSelectExpressId==-1)
                N.showShort("请选择物流公司")
            else if(TextUtils.isEmpty(expressNo))
                N.showShort("请输入物流单号")
            else{
                mOrderModel.back(mOrderId,mSelectAddressId,mSelectExpressId,expressNo,object:DataListener<String>(true){
                    // Success path: RESULT_OK tells the caller that the return was submitted
                    // before this screen closes.
                    override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                        N.showLong("归还成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
            }
        }
    }

    /**
     * 改变提交按钮状态
     */
    fun changeCommitButtonEnable(){
        // Enabled only when an address, a courier and a non-blank tracking number are all present,
        // which is the same rule the commit click enforces.
        findViewById<Button>(R.id.commit).isEnabled=mSelectAddressId!=-1 && mSelectExpressId!=-1 && !TextUtils.isEmpty(findViewById<EditText>(R.id.expressNo).text.toString().trim())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the previous selection and the button state unchanged.
        if (resultCode==Activity.RESULT_OK){
            when(requestCode){
                REQ_BACK_ADDRESS->{
                    // The non-null assertion and the cast rely on the picker putting a
                    // ResponseBackAddress under RES_SER_ADDRESS whenever it returns RESULT_OK, as
                    // OrderBackAddressActivity does.
                    val address=data!!.getSerializableExtra(OrderBackAddressActivity.RES_SER_ADDRESS) as ResponseBackAddress
                    mSelectAddressId=address.id
                    // Shows the receiver's name and telephone joined by a semicolon, for example
                    // "Li;138…".
                    findViewById<TextView>(R.id.receiverAndPhone).text="${address.name};${address.telephone}"
                }
            }
            // Runs after every RESULT_OK, whatever the request code.
            changeCommitButtonEnable()
        }
    }
}
