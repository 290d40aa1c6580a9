package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/**
 * 商品服务标签类
 */
data class ServiceMark(
    val id:Int,

    val description:String,

    val marksName:String
): Serializable
