/*
 * Holds renewal limits as two Int bounds, plus a nullable start time and cycle-price list.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRenewalInfo(
    /**
     * 最小出租周期
     */
    val rentMinRentCycle : Int,
    /**
     * 最大出租周期
     */
    val rentMaxRentCycle: Int,
    /**
     * 续租开始时间
     */
    val reletStartTime: String?,
    val cyclePricesList: List<RentDaySpec>?,
)
