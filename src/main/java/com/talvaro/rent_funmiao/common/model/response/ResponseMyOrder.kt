/*
 * Immutable record of one order: id, status, total rent, product, shop and creation time, with
 * skuTitle, buyOutBool and images allowed to be null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseMyOrder(
    val orderId: String,
    val status: String,
    val totalRent: Double,
    val productName: String,
    val serviceTel: String,
    val skuTitle: String?,
    val createTime: String,
    val shopId: String,
    val isPermitReletOrder: Boolean,
    val buyOutBool: Boolean?,
    val images: List<OrderImageWrapper>?
)
