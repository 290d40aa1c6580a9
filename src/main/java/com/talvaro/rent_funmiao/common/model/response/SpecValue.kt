/*
 * Serializable spec option, used in both Spec and Sku value lists.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class SpecValue(
    val id: Int,
    val name: String,
    val productSpecId: String,
    val image: String
) : Serializable
