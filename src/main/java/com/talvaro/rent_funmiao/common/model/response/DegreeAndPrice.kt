/*
 * Groups three non-null String fields: oldNewDegree, sale and price.
 */
package com.talvaro.rent_funmiao.common.model.response

data class DegreeAndPrice(val oldNewDegree: String, val sale: String, val price: String)
