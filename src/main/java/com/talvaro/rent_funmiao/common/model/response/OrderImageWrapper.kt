/*
 * Wraps a single image source string as a Serializable order-model value.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class OrderImageWrapper(
    val src: String
) : Serializable
