/*
 * Bundles what order confirmation needs: SKU, quantity, rental period, product, price list,
 * coupons, contract link and an optional address.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseOrderConfirm(
    val sku: OrderSku,
    val num: Int,
    val start: String,
    val end: String,
    val duration: Int,
    val from: Int,
    val orderId: String,
    val defaultUserAddress: ResponseAddress?,
    val product: ResponseProduct,
    val image: List<String>,
    val priceList: PriceList,
    val coupons: OrderCoupon,
    val additionalServices: List<AdditionalServices>?,
    val realNameStatus: Int,
    val contractUrl: String
) {
    /**
     * Recomputed on each read; a null list gives 0.0, and services priced 5.0 and 3.5 give 8.5.
     */
    val additionalServicesPrice get() = additionalServices?.sumOf { it.price } ?: 0.0
}
