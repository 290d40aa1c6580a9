/*
 * Shows an order's installment plan and lets the user pay selected unpaid installments through the
 * Alipay SDK. init fills the product header, sets up the paid and unpaid lists, and calls
 * requestData. requestData fetches the installments, splits them into the two adapters, totals the
 * amounts and works out the days left until the first unpaid statement date. Selecting unpaid rows
 * updates the pay bar. pay sends the selected ids to the server and then runs the returned order
 * string through PayTask; a successful payment calls requestData again to refresh the screen.
 */
package com.talvaro.rent_funmiao.order.activity

import android.view.View

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.task.ThreadPoolManager
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.N
import com.melrono.utils.TimeUtil
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.bean.OrderProductBaseInfo
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallment
import com.talvaro.rent_funmiao.order.adapter.InstallmentPaidAdapter
import com.talvaro.rent_funmiao.order.adapter.InstallmentUnpayAdapter
import kotlinx.android.synthetic.main.act_installment.*

import java.text.DecimalFormat
import java.util.Calendar

@ContentView(R.layout.act_installment)
class InstallmentActivity:TitleBarActivity(){
    /**
     * Intent keys for the order id and the product info that this screen reads.
     */
    companion object {
        const val ARG_STR_ORDER_ID = "orderId"
        const val ARG_SER_ORDER_PRODUCT_BASE = "orderProductBase"
    }
    /**
     * Both lateinit fields must be set before init runs, because init and requestData read them
     * right away.
     */
    @field:LocalData(ARG_STR_ORDER_ID)
    lateinit var mOrderId:String
    @field:LocalData(ARG_SER_ORDER_PRODUCT_BASE)
    lateinit var mOrderProduct:OrderProductBaseInfo
    val mOrderModel= OrderInterface_G()
    /**
     * Formats with at most two fraction digits and no grouping: 3.456 becomes "3.46", 12.5 stays
     * "12.5" and 1234.0 becomes "1234".
     */
    val mDf= DecimalFormat("##.##")

    override fun init() {
        name.text=mOrderProduct.name
        spec.text="规格："+mOrderProduct.spec
        rentCountPrice.text="总租金：￥"+mOrderProduct.rentCount
        Glide.with(this).load(mOrderProduct.cover).into(cover)
        paidList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(this,10f)))
        paidList.adapter=InstallmentPaidAdapter()
        repayRemainList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(this,10f)))
        repayRemainList.adapter=InstallmentUnpayAdapter()
        (repayRemainList.adapter as InstallmentUnpayAdapter).setPayChangeCallback {
            val selectInstallmentList=(repayRemainList.adapter as InstallmentUnpayAdapter).data.filter { it.isPaySelected }
            if(selectInstallmentList.isNotEmpty()){
                payLine.visibility=View.VISIBLE
                payCount.text=mDf.format(selectInstallmentList.sumByDouble { it.currentPeriodsRent })
            }else {
                payLine.visibility=View.GONE
            }
        }
        requestData()
    }

    fun requestData(){
        mOrderModel.getInstallmentOrder(mOrderId,object : DataListener<List<ResponseInstallment>>(){
            override fun onDataListener(r: Request, raw: Response<List<ResponseInstallment>>, data: List<ResponseInstallment>?) {
                // The hint starts hidden and is shown only when an unpaid installment exists.
                hintLayout.visibility=View.GONE
                // A null data list throws here.
                data!!.apply {
                    // The first unpaid item, in server order, counts as the current installment.
                    this.filterNot { it.isPaid() }.getOrNull(0)?.also { currentInstallment->
                        hintLayout.visibility=View.VISIBLE
                        var daysLeft = 0
                        val now = Calendar.getInstance()
                        val statementDay = Calendar.getInstance()
                        statementDay.time = TimeUtil.StringToDate(currentInstallment.statementDateStr,"yyyy/MM/dd KK:mm:ss")
                        // A future statement time counts whole calendar days by moving "now"
                        // forward until the year, month and day match. For example, Jan 30 to Feb
                        // 2 gives 3, and later today gives 0. A past time shows the overdue text
                        // instead.
                        if(statementDay.timeInMillis>=System.currentTimeMillis()){
                            while (!(statementDay[Calendar.YEAR] == now[Calendar.YEAR] && statementDay[Calendar.MONTH] == now[Calendar.MONTH] && statementDay[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH])) {
                                now.add(Calendar.DATE, 1)
                                daysLeft++
                            }
                            hint.text="您的还款日还有${daysLeft}天，请注意还款时间，已免订单逾期造成不好的影响"
                        }else {
                            hint.text = "您已逾期"
                        }
                    }
                    // The total, paid and remaining sums are each taken over the full list, so
                    // paid plus remaining equals the total.
                    repayCount.text=mDf.format(this.sumByDouble { it.currentPeriodsRent })
                    paidCount.text=mDf.format(this.sumByDouble { if(it.isPaid()) it.currentPeriodsRent else 0.0 })
                    repayRemain.text=mDf.format(this.sumByDouble { if(!it.isPaid()) it.currentPeriodsRent else 0.0 })
                    (repayRemainList.adapter as InstallmentUnpayAdapter).data=this.filterNot { item->item.isPaid() }
                    (paidList.adapter as InstallmentPaidAdapter).data=this.filter { item->item.isPaid() }
                    // The early-payment hint is shown only while unpaid installments remain.
                    earlyPayHint.visibility=if((repayRemainList.adapter as InstallmentUnpayAdapter).data.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    /**分期支付*/
    @Bind(R.id.payBtn)
    private fun pay(){
        // Joins the selected unpaid ids with commas. Ids 3 and 7 give "3,7", and an empty
        // selection sends an empty string.
        val builder=StringBuilder("")
        (repayRemainList.adapter as InstallmentUnpayAdapter).data
            .filterNot { it.isPaid() }
            .filter { it.isPaySelected }
            .forEach { item->
                builder.append(item.id).append(",")
            }
        // Removes the trailing comma left by the loop.
        if(builder.isNotEmpty()) builder.deleteCharAt(builder.length-1)
        mOrderModel.payInstallment(builder.toString(),object :DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                // payV2 blocks, so it runs on the slow pool, and its result is handled back on the
                // UI thread.
                ThreadPoolManager.sSlowPool.execute {
                    val alipay = PayTask(this@InstallmentActivity)
                    // The server's response is used as the Alipay order string, and a null
                    // response throws.
                    val result=alipay.payV2(data!!,true)
                    runOnUiThread {
                        // Only "9000" refreshes the list; "6001" shows a cancel notice and any
                        // other status shows nothing.
                        when(result["resultStatus"]){
                            "9000"->{
                                N.showLong("支付成功")
                                requestData()
                            }
                            "6001"->N.showShort("取消支付")
                        }
                    }
                }
            }
        })
    }

    /**关闭提示*/
    @Bind(R.id.closeHint)
    private fun closeHint(){
        // Hides the hint only until the next requestData finds an unpaid installment.
        hintLayout.visibility= View.GONE
    }
}
