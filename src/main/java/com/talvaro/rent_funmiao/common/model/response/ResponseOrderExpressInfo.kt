package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/**
 * 获取物流单号列表
 *
 * @param expressName 配送方式
 * @param expressNo 快递单号
 */
data class ResponseOrderExpressInfo(
    val expressName: String?,
    val expressNo: String?,
    val address: String?,
    val nameInfo: String?,
    val routeList:List<ExpressRoute>?
) : Serializable
