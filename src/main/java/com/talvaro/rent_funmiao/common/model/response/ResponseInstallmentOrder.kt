package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

/**
 *  @des 交易单
 */
data class ResponseInstallmentOrder(
    val userPhone: String?,
    /** 下单用户 */
    val userName: String?,
    val productName: String?,
    /** 门店名称 */
    val shopName: String?,
    /** 订单支付金额 */
    val payAmount: Float,
    /** 是否显示售后按钮 */
    val isShowAfterSalesButton: Boolean,
    val skuTitle: String?,
    /** 商品价格 */
    val skuPrice: Float,
    val skuImgUrl: String?,
    /** 门店服务的电话 */
    val shopServicePhone: String?,
    val id: Int,
    val orderId: String?,
    val outTradeNo: String?,
    /** 门店id */
    val shopId: String?,
    val createTime: String?,
    val statusStr: String?,
) : Serializable
