/*
 * Serializable bundle of order and SKU details for an installment refund; every field is nullable.
 */
package com.talvaro.rent_funmiao.common.model.bean

import java.io.Serializable

data class InstallmentApplyRefundParam(
    val orderId: String?,
    val productName: String?,
    val skuTitle: String?,
    val skuPrice: Float?,
    val skuImgUrl: String?,
    val payAmount: String?
) : Serializable
