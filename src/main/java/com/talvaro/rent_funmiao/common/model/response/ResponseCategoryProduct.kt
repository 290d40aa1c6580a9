/*
 * Immutable data class holding one category product from a response; only shortName may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

/**
 * Being a data class, equals and hashCode compare all nine fields by value.
 */
data class ResponseCategoryProduct(
    val id: Int,
    val minRent: Int,
    val oldNewDegree: Int,
    val itemId: String,
    val sale: String,
    val name: String,
    val shortName: String?,
    val image: String,
    val serviceMarks: String
)
