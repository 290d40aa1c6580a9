package com.talvaro.rent_funmiao.common.model.response

// 商品信息回显
data class ResponseInstallmentConfirmOrder(
    val productName: String?,
    val skuId: String?,
    val skuTitle: String?,
    val skuPrice: String?,
    val payAmount: String?,
    val totalPeriods: Int?,
    val periodAmount: String?,
    val freightAmount: String?,
    val platformCoupon: String?,
    val shopCoupon: String?,
    val serviceFee: String?,
    // 合同 Url
    val contractUrl: String?,
    val skuImgUrl: String?,
    // 订单 ID
    val orderId: String,
    val userAddressDTO: ResponseAddress?
)
