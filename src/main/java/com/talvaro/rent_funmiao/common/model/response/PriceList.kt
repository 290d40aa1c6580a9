/*
 * Holds a price breakdown as eleven String fields, covering deposit, first and later period
 * prices, logistics, totals and deposit reduction.
 */
package com.talvaro.rent_funmiao.common.model.response

data class PriceList(
    val depositAmount: String,
    val firstPeriodsRentPrice: String,
    val firstPeriodsPrice: String,
    val otherPeriodsPrice: String,
    val restPeriods: String,
    val logisticPrice: String,
    val rentPrice: String,
    val totalPeriods: String,
    val originalMonthRentPrice: String,
    val totalRent: String,
    val depositReduce: String
)
