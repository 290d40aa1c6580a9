package com.talvaro.rent_funmiao.common.model.response

/**
 * 轮播图响应
 */
data class ResponseBanner(
    val id:Long,
    val imgSrc:String,
    val jumpUrl:String
)
