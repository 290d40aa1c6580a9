/*
 * Splits a user's coupons into two lists, shop coupons and platform coupons.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseMyCoupon(
    val userShopCoupon: List<ResponseCoupon>,
    val userPlatformCoupon: List<ResponseCoupon>
)
