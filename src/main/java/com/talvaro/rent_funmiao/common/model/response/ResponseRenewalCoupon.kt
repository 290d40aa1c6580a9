/*
 * Holds one coupon as Int id and type plus a Float value.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRenewalCoupon(
    val userCouponId: Int,
    val couponType: Int,
    val value: Float
)
