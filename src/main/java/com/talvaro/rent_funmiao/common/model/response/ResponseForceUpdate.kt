/*
 * Carries a single boolean, update, read from a response.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseForceUpdate(val update : Boolean)
