/*
 * Holds an id plus six nullable strings: three id-card fields and three info URL fields. Any of
 * them may be absent.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseIdentityInfo(val id : Int,
                                val frontIdCard : String?,
                                val backIdCard : String?,
                                val handIdCard: String? ,
                                val infoUrlOne : String?,
                                val infoUrlTwo: String?,
                                val infoUrlThree: String?)
