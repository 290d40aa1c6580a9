/*
 * Holds a product's display name, spec, rent count and cover as Serializable strings.
 */
package com.talvaro.rent_funmiao.common.model.bean

import java.io.Serializable

data class OrderProductBaseInfo(
    val name: String,
    val spec: String,
    val rentCount: String,
    val cover: String
) : Serializable
