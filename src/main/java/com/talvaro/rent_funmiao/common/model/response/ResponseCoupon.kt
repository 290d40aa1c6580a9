/*
 * Holds one coupon from a server response and turns its optional start and end timestamps into
 * display text. Both date helpers check that start and end are both non-null; otherwise they fall
 * back to a label built from the duration in days. When both are present, the timestamps are
 * reformatted through the private converter.
 */
package com.talvaro.rent_funmiao.common.model.response

import com.melrono.utils.TimeUtil
import java.io.Serializable

/**
 * 优惠券
 */
data class ResponseCoupon(var id  : Long, //优惠卷ID
                          var couponId :String, //优惠领ID
                          var name : String, //优惠卷名称
                          var minPurchase : Double, //满多少可用
                          var value : Double, //减多少
                          var duration : Int, //有效日期
                          var start : String? , //起始日期
                          var end : String? ,//结束日期
                          val shopId : String?,
                          val shopName : String?,
                          @CouponScope
                          var scope : Int // 优惠卷级别  0 全平台  1指定商家
                          ) : Serializable
{
    fun getStartAndEndDate() : String
    {
        // A single missing bound is enough to switch to the duration label; otherwise the two
        // converted dates are joined with a hyphen.
        return if(start != null && end != null)
            "${transformDate(start!!)}-${transformDate(end!!)}"
        else
            "有效期：${duration}天"
    }

    fun getEndDate() : String
    {
        return if(start != null && end != null)
            // Only the end date is shown, but the start must also be non-null to reach this
            // branch.
            transformDate(end!!)
        else
            "有效期：${duration}天"
    }

    private fun transformDate(date : String) : String
    {
        // Passes the input pattern yyyy-MM-dd hh:mm:ss and the output pattern yyyy.MM.dd to
        // TimeUtil.
        return TimeUtil.dateToString(TimeUtil.StringToDate(date,"yyyy-MM-dd hh:mm:ss"),"yyyy.MM.dd")
    }
}
