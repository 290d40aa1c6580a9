package com.talvaro.rent_funmiao.common.model.response

/**
 * 回寄快递信息
 */
data class ResponseBackExpress(
    val id:Int,
    val name:String,//快递名字
    val logo:String,//白底logo
    val shortName:String,
    val telephone:String
)
