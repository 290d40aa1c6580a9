package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/**
 * 回寄地址信息
 */
data class ResponseBackAddress(
    val id:Int,
    val telephone:String,//电话
    val name:String,//收货人
    val provinceStr:String,//省份
    val provinceId:String,//省id
    val cityStr:String,//城市
    val cityId:String,//城市id
    val areaStr:String,//区
    val areaId:String,//区id
    val street:String//具体地址
):Serializable
