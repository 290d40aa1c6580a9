/*
 * Pairs a search-history entry's Int id with its non-null word text.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseSearchHistory(
    val id: Int,
    val word: String
)
