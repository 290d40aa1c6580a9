/*
 * Carries a third-party login result; phone and token may be null, alipayUid may not.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseLoginByThird(val phone: String?, val token: String?, val alipayUid: String)
