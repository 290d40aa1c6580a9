/*
 * Wraps the list of coupons that a response returns under list.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseCouponWrapper(val list : List<ResponseCoupon>)
