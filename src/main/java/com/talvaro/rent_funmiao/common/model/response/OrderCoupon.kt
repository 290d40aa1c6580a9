/*
 * Pairs a list of coupons with a default coupon that may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class OrderCoupon(val coupons:List<ResponseCoupon>,val defaultCoupon:DefaultCoupon?)
