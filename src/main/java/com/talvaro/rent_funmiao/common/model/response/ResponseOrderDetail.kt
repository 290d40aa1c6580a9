/*
 * Groups one order's detail response: address and buyout may be null, the rest are required.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseOrderDetail(
    val userAddress: ResponseAddress?,
    val userOrders: UserOrder,
    val product: OrderProduct,
    val cashes: OrderPrice,
    val payUserId: String,
    val orderBuyOut: OrderBuyout?,
)
