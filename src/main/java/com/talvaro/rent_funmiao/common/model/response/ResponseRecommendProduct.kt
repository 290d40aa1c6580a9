/*
 * Immutable record of one recommended product; every field is a String except the Int
 * min_rent_cycle.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRecommendProduct(
    val images : String,
    val name : String,
    val oldNewDegree : String,
    val price : String,
    val min_rent_cycle: Int,
    val product_id : String
)
