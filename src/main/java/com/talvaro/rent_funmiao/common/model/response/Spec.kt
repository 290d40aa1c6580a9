/*
 * Serializable spec group with a name and a nullable list of values.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class Spec(
    val id: Int,
    val name: String,
    val values: List<SpecValue>?
) : Serializable
