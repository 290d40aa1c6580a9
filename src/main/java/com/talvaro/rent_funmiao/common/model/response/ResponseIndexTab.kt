/*
 * Carries one tab entry; id, name and icon can be reassigned, the rest are fixed.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseIndexTab(
    var id: Long,
    var name: String?,
    var icon: String?,
    val tabImg: String?,
    val moreUrl: String?,
    val tabImgUrl: String?
)
