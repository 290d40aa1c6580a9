/*
 * Serializable shop record; every field is nullable except the Int skuNum, which must be supplied.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class Shop(
    val shopId: String?,
    val serviceTel: String?,
    val name: String?,
    val logo: String?,
    val background: String?,
    val enterpriseName: String?,
    val description: String?,
    val skuNum: Int
):Serializable
