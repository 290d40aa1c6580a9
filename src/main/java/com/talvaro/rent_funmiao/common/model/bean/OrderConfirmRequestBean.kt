/*
 * Bundles an order's rental period, total price, product and spec ids into one Serializable value.
 */
package com.talvaro.rent_funmiao.common.model.bean

import java.io.Serializable

data class OrderConfirmRequestBean(
    val duration: Int,//租期选项
    val start: String,
    val end: String,
    val totalRent: Double,//总价
    val productName: String,//产品名称
    val skuId: Int,//规格id
    val productId: String,//产品id
    val serviceIds: String,
) : Serializable
