/*
 * Mutable, Serializable installment order parameters; each field defaults to an empty string.
 */
package com.talvaro.rent_funmiao.common.model.bean

import java.io.Serializable

data class InstallmentOrderRequestParam(
    var skuId: String = "",
    var productId: String = "",
    var totalPeriods: String = ""
) : Serializable
