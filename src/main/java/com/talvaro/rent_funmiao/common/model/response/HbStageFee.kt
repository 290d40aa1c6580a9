/*
 * Holds the period count plus the first-period and later-period rent and service fees as floats.
 */
package com.talvaro.rent_funmiao.common.model.response

data class HbStageFee(
    val totalPeriods: Int,//总期数
    val firstPeriodCatialFee: Float,//首期租金
    val otherPeriodCatialFee: Float,//非首期租金
    val firstPeriodServiceFee: Float,//首期平台服务费
    val otherPeriodServiceFee: Float //非首期平台服务费
    )
