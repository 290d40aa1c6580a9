package com.talvaro.rent_funmiao.common.model.response

/** 分类或分类下的商品 */
data class ResponseCategoryOrCategoryProduct(
    var id: Long,
    var name: String,
    var icon: String    // 图标地址
)
