/*
 * Title and content pair for a question-answer entry; both may be null.
 */
package com.talvaro.rent_funmiao.common.model.bean

data class IndexQa(
    val title: String?,
    val content : String?
)
