/*
 * Holds an id and five Double prices, price1 through price365; Serializable.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class Buyout(
    val id: Int,
    val price1: Double,
    val price30: Double,
    val price90: Double,
    val price180: Double,
    val price365: Double
) : Serializable
