/*
 * Describes one ordered product with its images, optional shop and add-on services, all
 * Serializable.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class OrderProduct(
    val skuTitle: String,
    val productId: String,
    val productName: String,
    val images: List<OrderImageWrapper>,
    val shop: Shop?,
    val additionalServicesList: List<AdditionalServices>
) : Serializable
