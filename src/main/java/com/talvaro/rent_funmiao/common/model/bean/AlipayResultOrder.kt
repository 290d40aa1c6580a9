/*
 * Carries the out_order_no order number from that fund-freeze reply.
 */
package com.talvaro.rent_funmiao.common.model.bean

data class AlipayResultOrder(
    val out_order_no: String
)
