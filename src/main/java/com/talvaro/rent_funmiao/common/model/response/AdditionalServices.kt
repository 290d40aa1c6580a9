package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/*** 附加服务 ***/
data class AdditionalServices(
    val id: Int,
    val name: String,
    val content: String,
    val description: String,
    val price: Double
) : Serializable
