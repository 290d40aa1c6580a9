package com.talvaro.rent_funmiao.common.model.response

/**
 * 分类页面的 TAB 页数据
 * @param id Long 分类 id
 * @param iconName String 名称
 * @param imgSrc String 图标
 * @param jumpUrl String 跳转链接地址
 */
data class ResponseCategoryTab(
    val id: Long,
    val iconName: String,
    val imgSrc: String,
    val jumpUrl: String
)
