/*
 * Pairs a SKU id with its image and spec; this class is not Serializable.
 */
package com.talvaro.rent_funmiao.common.model.response

data class OrderSku(
    val image:String,
    val spec:String,
    val skuId:String
)
