/*
 * Holds the uuid and token returned by a login, both declared non-null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseLogin(
    val uuid: String,
    val token: String
)
