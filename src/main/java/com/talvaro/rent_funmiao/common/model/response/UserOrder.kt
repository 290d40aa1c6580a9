/*
 * Immutable order record whose times arrive as ready-made strings, while counts and duration stay
 * integers.
 */
package com.talvaro.rent_funmiao.common.model.response

data class UserOrder(
    val orderId: String,
    val status: String,
    val realName: String,
    val telephone: String,
    val nums: Int,
    val rentDuration: Int,
    val remark: String,
    val createTimeStr: String,
    val unrentTimeStr: String,
    val rentStartStr: String
)
