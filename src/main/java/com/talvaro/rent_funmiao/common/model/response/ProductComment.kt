/*
 * One comment: the Int score and scanNum are required, while every String field may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ProductComment(
    val score:Int,
    val scanNum:Int,
    val avatar: String?,
    val buyerName:String?,
    val content:String?,
    val createTime:String?,
    val picUrl:String?,
    val productName:String?
):Serializable
