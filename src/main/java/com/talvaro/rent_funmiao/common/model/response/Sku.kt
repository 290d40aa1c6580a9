/*
 * Serializable record of one variant: stock counts, market price and its spec values; buyout and
 * both price lists may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class Sku(
    val id: Int,
    val itemId: String,
    val marketPrice: Double,
    val inventory: Int,
    val totalInventory: Int,
    val oldNewDegree: Int,
    val productBuyOut: Buyout?,
    val values: List<SpecValue>,
    val cyclePrices: List<RentDaySpec>?,
    val hbStageFeeList: List<HbStageFee>?
) : Serializable
