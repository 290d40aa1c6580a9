/*
 * One banner entry: a src string and an Int isMain, made Serializable.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ProductBanner(
    val src: String,
    val isMain: Int
) : Serializable
