package com.talvaro.rent_funmiao.common.model.response

/**
 * tab对应产品列表
 */
data class ResponseIndexCategory(var tab : ResponseIndexTab?,var products : List<ResponseProduct>?)
