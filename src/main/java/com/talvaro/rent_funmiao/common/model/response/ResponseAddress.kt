package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/**
 * Serializable, so every field type must stay serializable. isDefault is the only nullable field.
 */
data class ResponseAddress(
        val id:Int,
        val province:String,//省页码
        val city:String,//市页码
        val area:String,//区页码
        val provinceStr:String,//省
        val cityStr:String,//市
        val areaStr:String,//区
        val street:String,//详细地址
        val telephone:String,//电话
        val realname:String,//真实名字
        val isDefault:Int?//是否默认
):Serializable
