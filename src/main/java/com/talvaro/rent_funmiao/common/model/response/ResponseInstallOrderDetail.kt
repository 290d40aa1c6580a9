/*
 * Holds one order's details, including totalPeriods and perStageAmount, as an immutable value;
 * payAmount is a nullable String while the other amounts are Float.
 */
package com.talvaro.rent_funmiao.common.model.response

/**
 * The Int and Float fields are non-null with no defaults, so each must be supplied at
 * construction; String fields may be null.
 */
data class ResponseInstallOrderDetail(
    val status: Int,
    val totalPeriods: Int,
    val serviceFee: Float,
    val perStageAmount: Float,
    val freightPrice: Float,
    val skuPrice: Float,
    val platformCoupon: Float,
    val shopCoupon: Float,
    val userPhone: String?,
    val userName: String?,
    val productName: String?,
    val shopName: String?,
    val payAmount: String?,
    val skuTitle: String?,
    val skuImgUrl: String?,
    val shopServicePhone: String?,
    val productId: String?,
    val userOrderAddress: String?,
    val orderId: String?,
    val createTime: String?
)
