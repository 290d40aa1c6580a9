/*
 * Region tree node whose subList holds child regions; every field has a default, so it can be
 * built with no arguments.
 */
package com.talvaro.rent_funmiao.common.model.response

import com.melrono.annotation.Database

data class ResponseArea(
        @Database(autoincrement = true,keyPrimary = true) val id:Int = 0,//主键
        val name:String = "",//名字
        val value:String = "",//值
        val subList:List<ResponseArea>? = null//子地区
)
