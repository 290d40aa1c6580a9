/*
 * Fetches the recruit coupons once when constructed and binds each one as amount, spend threshold,
 * name and validity. Amounts use a pattern that drops trailing zeros. Validity is a dotted date
 * range when both start and end exist, otherwise a countdown in days.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.common.model.response.ResponseCouponWrapper
import java.text.DecimalFormat

@ContentView(R.layout.item_recruit_coupon)
class RecruitCouponAdapter:BaseRecyAdapter<ResponseCoupon>(){
    /**
     * Keeps at most two decimals and drops trailing zeros: 10.0 gives "10", 9.5 gives "9.5", 3.456
     * gives "3.46".
     */
    val mDf = DecimalFormat("##.##")

    init{
        UserInterface_G()
            .getRecruit(object : DataListener<ResponseCouponWrapper>(){
                override fun onDataListener(r: Request, raw: Response<ResponseCouponWrapper>, data: ResponseCouponWrapper?) {
                    // The !! throws if the response has no data; otherwise the list replaces
                    // whatever is shown.
                    setData(data!!.list)
                }
            })
    }

    override fun binding(position: Int, data: ResponseCoupon, holder: CommonViewHolder) {
        holder.setText(R.id.price,mDf.format(data.value))
        holder.setText(R.id.threshold,"满${mDf.format(data.minPurchase)}元可用")
        holder.setText(R.id.description,data.name)
        holder.setText(R.id.validDate,formatValidDate(data))
    }

    /**
     * Uses the date range only when both ends are present; e.g. a null start with duration 7 gives
     * "7天后失效".
     */
    private fun formatValidDate(data:ResponseCoupon):String{
        val start = data.start
        val end = data.end
        if(start != null && end != null)
            return "${transformDate(start)}-${transformDate(end)}"
        return "${data.duration}天后失效"
    }

    /**
     * Parses the full timestamp and keeps only year, month and day, separated by dots.
     */
    private fun transformDate(date:String):String{
        val transformFormat = "yyyy-MM-dd hh:mm:ss"
        val strFormat = "yyyy.MM.dd"
        return TimeUtil.dateToString(TimeUtil.StringToDate(date,transformFormat),strFormat)
    }
}
