/*
 * Bottom sheet for renewing a rental order. On view creation it requests renewal info for the
 * order id held in its arguments, then shows the start date, the allowed day range and a
 * horizontal list of day/price specs. The fee shown is recomputed whenever a spec is picked. The
 * selected position lives in the adapter and the raw start date in the start TextView's tag.
 * Commit reads both and opens RenewalOrderActivity with the id, day count and raw date.
 */
package com.talvaro.rent_funmiao.order.dialog

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.BottomDialog
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.N
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.response.RentDaySpec
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalInfo
import com.talvaro.rent_funmiao.order.activity.RenewalOrderActivity
import com.talvaro.rent_funmiao.order.adapter.RenewalDayAdapter

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

@ContentView(R.layout.dialog_renewal_spec)
class RenewalSepcDialog:BottomDialog(){

    companion object {
        const val ARG_STR_ID = "id"

        /**
         * The order id is kept only in the arguments, and both onViewCreated and commit read it
         * back with !!, so build the dialog through this factory.
         */
        fun getInstance(orderId:String):RenewalSepcDialog{
            val bundle = Bundle()
            bundle.putString(ARG_STR_ID,orderId)
            return RenewalSepcDialog().apply {
                arguments = bundle
            }
        }
    }


    @Bind(R.id.rentFeeCount)
    lateinit var mRentFeeCount:TextView
    @Bind(R.id.renewalStart)
    lateinit var mRenewalStart:TextView
    @Bind(R.id.rentDaysTitle)
    lateinit var mRentDaysTitle:TextView
    @Bind(R.id.rentDays)
    lateinit var mRentDayList:RecyclerView
    @Bind(R.id.couponList)
    lateinit var mCouponList: RecyclerView
    @Bind(R.id.monthRentLayout)
    lateinit var mMonthRentLayout: View
    @Bind(R.id.rentFeeMonth)
    lateinit var mRentFeeMonth: TextView

    val mOrderModel = OrderInterface_G(mLife)
    val mRenewalDayAdapter = RenewalDayAdapter()
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 24.5 shows as "24.5" and 30.0 as
     * "30".
     */
    val mDf = DecimalFormat("##.##")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRentDayList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mRentDayList.adapter = mRenewalDayAdapter
        mRentDayList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 10f)))
        mRenewalDayAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClickListener<RentDaySpec>{
            override fun onItemClick(position: Int, holder: CommonViewHolder, spec: RentDaySpec) {
                // The fee is priced from the clicked spec before the adapter moves its highlight
                // to that position.
                inflaterRentFee(spec)
                mRenewalDayAdapter.changeCurrPosition(position)
            }
        })

        val orderId = arguments!!.getString(ARG_STR_ID)
        mOrderModel.applyRenewalOrder(orderId,object :DataListener<ResponseRenewalInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseRenewalInfo>, data: ResponseRenewalInfo?) {
                try {
                    // If the date is missing or fails to parse, the exception is caught before the
                    // tag is set, so commit later refuses with an error toast.
                    mRenewalStart.text = transDate(data!!.reletStartTime!!)
                    // the raw start date is kept for commit
                    mRenewalStart.tag = data.reletStartTime
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                // The minimum and maximum rent cycles fill the two placeholders in the title.
                mRentDaysTitle.text = String.format(Locale.getDefault(),"续租天数(至少%d,最多%d天)",data!!.rentMinRentCycle,data.rentMaxRentCycle)
                mRenewalDayAdapter.data = data.cyclePricesList
                // Only a non-empty list gets its first spec selected and priced; otherwise nothing
                // is selected here.
                if(data.cyclePricesList != null && data.cyclePricesList.isNotEmpty()){
                    mRenewalDayAdapter.changeCurrPosition(0)
                    inflaterRentFee(data.cyclePricesList[0])
                }
            }
        })
    }

    private fun transDate(rawDate:String):String{
        // Parses the yyyy-MM-dd form and reformats it to month and day only; any other input
        // throws, which the caller catches.
        val date = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).parse(rawDate)
        return SimpleDateFormat("MM月dd号",Locale.getDefault()).format(date)
    }

    private fun inflaterRentFee(data:RentDaySpec){
        // The total is days times price, e.g. 7 days at 3.5 gives "24.5".
        mRentFeeCount.text = mDf.format(data.days * data.price)
        // The monthly row is shown only for 30 or more days, but its text is updated every time.
        mMonthRentLayout.visibility = if(data.days >= 30) View.VISIBLE else View.GONE
        // Price times 30, so price is treated as a daily rate; 2.5 shows as "75".
        mRentFeeMonth.text = mDf.format(data.price * 30)
    }

    @Bind(R.id.close)
    private fun close(){
        dismiss()
    }

    @Bind(R.id.commit)
    private fun commit(){
        val orderId = arguments!!.getString(ARG_STR_ID)
        // The tag is set only after a successful date parse, so null here means renewal info has
        // not arrived or could not be read.
        val renewalStartDate = mRenewalStart.tag as String?

        val currPosition = mRenewalDayAdapter.getCurrPosition()
        // Blocks the commit when the start date is missing or when the adapter reports -1 for no
        // selection.
        if(renewalStartDate == null || currPosition == -1){
            N.showLong("数据异常")
            return
        }
        val spec = mRenewalDayAdapter.data[currPosition]

        // All extras are passed as strings, so the day count is converted with toString.
        startActivity(Intent(context, RenewalOrderActivity::class.java)
                .putExtra("id", orderId)
                .putExtra("duration", spec.days.toString())
                .putExtra("rentStart",renewalStartDate))
        dismiss()
    }
}
