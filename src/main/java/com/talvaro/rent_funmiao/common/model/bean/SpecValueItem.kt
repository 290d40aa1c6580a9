/*
 * One option value whose id and number limits default to -1; name and selection are mutable.
 */
package com.talvaro.rent_funmiao.common.model.bean

data class SpecValueItem(
    val id: Int = -1,
    var name: String,
    val minNumberLimit: Int = -1,
    val maxNumberLimit: Int = -1,
    val canEditable: Boolean = false,
    var isSelected: Boolean = false
)
