/*
 * A Serializable rule with an Int id, a name and its content text.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class RentRule(
    val id: Int,
    val name: String,
    val content: String
) : Serializable
