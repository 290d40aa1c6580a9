/*
 * Search result item in which only id and minRentCycle are non-null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseSearchedProduct(
    val id: Int,
    val productId: String?,
    val image: String?,
    val serviceMark: String?,
    val name: String?,
    val minRentCycle: Int,
    val oldNewDegreeAndPrice: DegreeAndPrice?
)
