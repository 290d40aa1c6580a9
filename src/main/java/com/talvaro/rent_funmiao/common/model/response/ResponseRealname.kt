/*
 * Response holding a Long id, a user name and an ID card string.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRealname(
    val id: Long,
    val userName: String,
    val idCard: String
)
