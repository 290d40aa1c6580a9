/*
 * Shows tracking details for one order: the courier, the tracking number, the receiving address
 * and person, and a list of route entries. The first display comes from mOrderExpress, which is
 * passed in with the screen. refreshExpress, bound to the refresh view, reloads the data through
 * one of two model calls chosen by mSellType. It then replaces mOrderExpress and redraws through
 * inflaterData, so the shown data always comes from that single field.
 */
package com.talvaro.rent_funmiao.order.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderExpressInfo
import com.talvaro.rent_funmiao.order.adapter.OrderExpressAdapter

@ContentView(R.layout.act_express_info)
class OrderExpressActivity:TitleBarActivity() {
    companion object {
        const val ARG_SER_ORDER_EXPRESS="orderExpress"
        const val ARG_STR_ORDER_ID="orderId"
    }

    @LocalData(ARG_SER_ORDER_EXPRESS)
    lateinit var mOrderExpress:ResponseOrderExpressInfo
    @LocalData(ARG_STR_ORDER_ID)
    lateinit var mOrderId:String
    /**
     * A value of 1 selects getExpressInfo, and any other value selects getInstallOrderExpress.
     */
    @LocalData("sellType")
    var mSellType=0

    val mOrderModel=OrderInterface_G(moduleLife)
    val mOrderExpressAdapter=OrderExpressAdapter()

    override fun init() {
        findViewById<RecyclerView>(R.id.list).adapter=mOrderExpressAdapter
        inflaterData()
    }

    /**
     * Rewrites all four text fields and replaces the adapter's route list. It is used both for the
     * first display and after each refresh.
     */
    private fun inflaterData(){
        findViewById<TextView>(R.id.expressName).text=mOrderExpress.expressName
        findViewById<TextView>(R.id.expressCode).text="运单编号：${mOrderExpress.expressNo}"
        findViewById<TextView>(R.id.receiveAddress).text="收件地址：${mOrderExpress.address}"
        findViewById<TextView>(R.id.receiver).text="收件人：${mOrderExpress.nameInfo}"
        mOrderExpressAdapter.setData(mOrderExpress.routeList)
    }

    @Bind(R.id.refresh)
    private fun refreshExpress(){
        // The loading indicator is cleared in onComplete in both branches below.
        loading()
        if(mSellType==1)
            mOrderModel.getExpressInfo(mOrderId,object:DataListener<ResponseOrderExpressInfo>(){
                override fun onDataListener(r: Request, raw: Response<ResponseOrderExpressInfo>, data: ResponseOrderExpressInfo?) {
                    // The non-null assertion assumes a successful response always carries data.
                    // The field is replaced before redrawing so inflaterData reads the new value.
                    mOrderExpress=data!!
                    inflaterData()
                }

                override fun onComplete() {
                    dismissLoading()
                }
            })
        else mOrderModel.getInstallOrderExpress(mOrderId,object:DataListener<ResponseOrderExpressInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseOrderExpressInfo>, data: ResponseOrderExpressInfo?) {
                mOrderExpress=data!!
                inflaterData()
            }

            // Dismisses the loading indicator shown at the start of refreshExpress.
            override fun onComplete() {
                dismissLoading()
            }
        })
    }
}
