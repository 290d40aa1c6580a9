/*
 * Ties a skuId to a count of days and a Double price, with its own id.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class RentDaySpec(
    val id: Int,
    val skuId: Int,
    val days: Int,
    val price: Double
) : Serializable
