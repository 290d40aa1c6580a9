/*
 * Pairs optional freeze details with an optional committed order; either may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseOrder(
    val freezeStr: FreezeInfo?,
    val orders: CommitResponseOrder?
)
