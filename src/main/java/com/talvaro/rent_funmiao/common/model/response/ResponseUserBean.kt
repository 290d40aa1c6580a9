/*
 * Coupon constants: scope codes are Ints, while status codes are Strings.
 */
package com.talvaro.rent_funmiao.common.model.response

//优惠券
const val COUPON_SCOPE_SHOP = 1
const val COUPON_SCOPE_PLATFORM = 2
const val  COUPON_STATUS_NORMAL = "0"
const val  COUPON_STATUS_USED = "1"
const val  COUPON_STATUS_INVALID = "2"
