/*
 * Immutable pair of strings, code_key and code_time, compared by value.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRealnameCode(
        val code_key : String,
        val code_time : String
)
