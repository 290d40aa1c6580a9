package com.talvaro.rent_funmiao.common.model.response

/** 买断信息 */
data class ResponseBuyoutInfo(
    val orderStageAmount: String,   // 订单分期支付总额
    val buyOutPrice: String,        // 	当前分期商品买断总额
    val productPrice: String        // 当前分期商品总金额
)
