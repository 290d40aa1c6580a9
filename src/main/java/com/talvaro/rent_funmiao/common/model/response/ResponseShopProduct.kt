/*
 * Plain class, not a data class, so instances compare by reference; the nested shop may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

class ResponseShopProduct(
    val image: String?,
    val id: Int,
    val createTime: String?,
    val name: String?,
    val productId: String?,
    val shpoId: String?,
    val minRentCycle: Int,
    val oldNewDegreeAndPrice: DegreeAndPrice?,
    val shop: Shop?
)
