/*
 * Response carrying one non-null contract URL string.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseProtocol(
    val contractUrl: String
)
