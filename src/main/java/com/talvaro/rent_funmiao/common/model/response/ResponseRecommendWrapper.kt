/*
 * Wraps a list of ResponseRecommendProduct entries in the single field maps.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseRecommendWrapper(val maps : List<ResponseRecommendProduct>)
