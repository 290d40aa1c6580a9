/*
 * Immutable violation entry; Serializable lets Java serialization store and restore it.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ViolationRecord(
    val id: Int,
    val type: Int,
    val amount: Double,
    val reason: String
): Serializable
