/*
 * Carries a type code, a couponId and a nullable couponValue string.
 */
package com.talvaro.rent_funmiao.common.model.response

data class DefaultCoupon(
    val type: Int,
    val couponId: String,
    val couponValue: String?
)
