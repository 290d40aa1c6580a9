/*
 * Generic envelope pairing a status code and message with a typed payload.
 */
package com.talvaro.rent_funmiao.common.model.response

data class Response<T>(var code:Int,var msg:String,var data:T)
