/*
 * Carries buyout amounts, payment time and the merchant-confirmed price, all kept as strings.
 */
package com.talvaro.rent_funmiao.common.model.response

data class OrderBuyout(
    val payAmount: String,//买断价
    val buyOutPayTime: String,//支付时间
    val buyOutPrice: String, //所需支付的金额
    val busCheckPrice: String, //商家确认价格
)
