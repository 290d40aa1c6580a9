/*
 * Plain value holder: Int id and type, String paymentNo, status, orderId.
 */
package com.talvaro.rent_funmiao.common.model.response

data class CommitResponseOrder(
    val id: Int,
    val paymentNo: String,
    val type: Int,
    val status: String,
    val orderId: String
)
