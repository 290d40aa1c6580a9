/*
 * Immutable response in which every top-level field is nullable, so any may be absent; prices and
 * coupon amounts are kept as Strings, not numbers.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRenewalConfirmOrder(
    val productName: String?,
    val skuName: String?,
    val duration: Int?,
    val skuImgUrl: String?,
    val reletNeedPayTotal: String?,
    val reletTotalRent: String?,
    val reletStageOrder: OrderStage?,
    val businessCouponId: String?,
    val businessCouponValue: String?,
    val platformCouponId: String?,
    val platformCouponValue: String?,
    val couponPrice: String?,
    val externalContractUrl: String?
) {
    /**
     * Nested stage figures; unlike the parent's fields, reletTotalPeriods is a non-null Int.
     */
    data class OrderStage(
        val reletFirstRent: String?,
        val reletOtherRent: String?,
        val reletTotalPeriods: Int
    )
}
