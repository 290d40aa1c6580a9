package com.talvaro.rent_funmiao.common.model.response

/**
 * 获取商品PRODUCT信息
 *
 * @property productId 商品ID
 */
data class ResponseProduct(
    var id: String,

    // 物品ID
    var itemId: String,

    // 大图
    var image: String,

    // 规格名称 (商品名)
    var name: String,

    // 商品租期
    var minDays: String,

    // 商品价格
    var price: String,

    // 成色
    var oldNewDegree: Int,

    val productId: String,

    val freightPrice: String?
)
