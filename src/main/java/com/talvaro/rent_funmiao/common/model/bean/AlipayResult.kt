/*
 * Holds an Alipay fund-freeze reply; the property name matches its JSON key.
 */
package com.talvaro.rent_funmiao.common.model.bean

data class AlipayResult(
    val alipay_fund_auth_order_app_freeze_response: AlipayResultOrder
)
