/*
 * Holds one comment entry as an immutable value; only id is non-null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseIndexComment(
    val id: Int,
    val avatar: String?,
    val buyerName: String?,
    val content: String?,
    val productName: String?
)
