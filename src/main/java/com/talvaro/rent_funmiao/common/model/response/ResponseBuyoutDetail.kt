package com.talvaro.rent_funmiao.common.model.response

/**
 * Buyout detail response; every money amount is held as a string, not a number.
 */
data class ResponseBuyoutDetail(
    val id:Int,
    val buyerId:String,//买家id
    val orderId:String,//订单id
    val busCheckPrice:String,//买断价格
    val deposit:String,//剩下需要的钱
    val payAmount:String,//实际支付金额
    val orderStageAmount:String,//总共需要支付的钱
    val productPrice:String,//购买价格
    val productName:String,//商品品类
    val skuTitle:String,//sku标题
)
