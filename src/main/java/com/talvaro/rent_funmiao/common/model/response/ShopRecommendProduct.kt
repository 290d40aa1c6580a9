/*
 * Immutable, serializable record of one recommended product, with its sale, price and condition
 * all held as strings.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ShopRecommendProduct(
    val id :Int,
    val productId : String,
    val productName : String,
    val image : String,
    val sale : String,
    val price : String,
    val oldNewDegree : String
): Serializable
