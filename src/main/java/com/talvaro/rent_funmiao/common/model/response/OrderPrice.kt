/*
 * Holds an order's price breakdown as strings, and settlementCount sums the optional damage, loss
 * and violation charges into one amount.
 */
package com.talvaro.rent_funmiao.common.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderPrice(
    val deposit: String,
    val actualPayment: String,
    val couponPrice: String,
    val additionalServicesPrice: String,
    @SerializedName("firtOrderStagsPrice")
    val firstStagPrice: String,
    val total: String,
    val totalRent: String,
    val freightPrice: String,
    val realTotalRent: String,
    val realDays: String,
    val originalDays: String,
    val damagePrice: String?,
    val lostPrice: String?,
    val userViolationRecords: List<ViolationRecord>?
) : Serializable {
    /**
     * Example: damagePrice "12.5", lostPrice null and violation amounts 3 and 4.5 give 20.0; a
     * null price or list adds nothing.
     */
    fun settlementCount(): Double {
        var money = 0.toDouble()
        money += damagePrice?.toDouble() ?: 0.toDouble()
        money += lostPrice?.toDouble() ?: 0.toDouble()
        userViolationRecords?.forEach {
            money += it.amount
        }
        return money
    }
}
