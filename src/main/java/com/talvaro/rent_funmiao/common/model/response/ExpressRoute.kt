/*
 * Serializable pair of nullable strings, time and context; either may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ExpressRoute(val time: String?, val context: String?) : Serializable
