/*
 * Declares the order endpoints as methods on an interface marked @Net. Each method's @BaseParam
 * gives its path, and some also set method = "get" while the rest keep the annotation's default.
 * Rental order paths start with app/ and installment order paths start with hbfq/. Most methods
 * return a Response wrapper, and the paged lists, which take pageNumber and pageSize, use ResList
 * inside it. Every order id is a String. Confirm and submit calls come in pairs on the same root:
 * userConfirmOrder with userSubmitOrder, reletOrderConfirm with reletOrderSubmit, and orderConfirm
 * with orderSubmit.
 */
package com.talvaro.rent_funmiao.common.model

import com.melrono.net.BaseParam
import com.melrono.net.Net
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBackAddress
import com.talvaro.rent_funmiao.common.model.response.ResponseBackExpress
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallOrderDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallment
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentConfirmOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseMyOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderConfirm
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderCount
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderExpressInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalConfirmOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalCoupon
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalInfo

import java.io.File

/**
 * Three paths are declared twice. applyChangeSettlement and orderApplyReSettlement share the
 * settlement amendment path. getOrderStages and getInstallmentOrder share selectOrderByStagesList.
 * payUserSettlement and orderPaySettlement share paymentStatement, but list amount and buyerId in
 * opposite orders. In each of these pairs, one method returns a bare String and the other returns
 * a Response. Callers can pass null for the coupon ids and values in commitRenewalOrder and for
 * userAddressId in getInstallmentConfirmOrderInfo, but commitInstallmentOrder requires a non-null
 * address id. The status filters and additionIdList are sent as lists of strings, and uploadImage
 * takes a File and returns a String inside Response.
 */
@Net
interface OrderInterface{

    /**
     * 我的订单列表
     */
    @BaseParam(url = "app/order/userOrderList")
    fun getMyOrderList(pageNumber:Int,pageSize:Int,showStatus:String,status:List<String>):Response<ResList<ResponseMyOrder>>

    /**
     * 我的订单列表类型统计
     */
    @BaseParam(url = "app/order/userOrderStatusCount")
    fun getOrderStatusCount(uid:String,status:List<String>):Response<ResponseOrderCount>

    /**
     * 获取确认订单信息
     */
    @BaseParam(url = "app/order/userConfirmOrder")
    fun getOrderConfirmInfo(duration:Int,start:String,
                            end:String,totalRent:Double,
                            productName:String,skuTitle:Int,
                            productId:String,additionalServicesIds:String):Response<ResponseOrderConfirm>

    /**
     * 提交订单
     */
    @BaseParam(url = "app/order/userSubmitOrder")
    fun commitOrder(orderId:String,address:Int,itemId:String,start:String,end:String,duration:Int,num:Int,
                    skuId:String,from:Int,amount:String,deposit:String,rentAmount:String,
                    installmentCount:String,message:String,additionalServicesIds:String):Response<ResponseOrder>

    /**
     * 确认续租订单
     */
    @BaseParam(url = "app/reletOrder/reletOrderConfirm")
    fun confirmRenewalOrder(orderId:String,duration:String,
                            rentStartTime:String):Response<ResponseRenewalConfirmOrder>

    /**
     * 获取订单详情
     */
    @BaseParam(method = "get", url = "app/order/selectUserOrderDetail")
    fun getOrderDetail(orderId:String):Response<ResponseOrderDetail>

    /**
     * 获取买断详情
     */
    @BaseParam(method = "get", url = "app/order/orderBuyOutDetail")
    fun getBuyoutDetail(orderId:String):Response<ResponseBuyoutDetail>

    /**
     * 获取退货地址
     */
    @BaseParam(method = "get", url = "app/order/giveBack/getOrderGiveBackAddress")
    fun getBackAddress(orderId:String):Response<List<ResponseBackAddress>>

    /**
     * 获取物流信息
     */
    @BaseParam(method = "get", url = "app/order/getExpressInfo")
    fun getExpressInfo(orderId:String):Response<ResponseOrderExpressInfo>

    /**
     * 获取分期订单详情
     */
    @BaseParam(method = "get", url = "hbfq/userOrders/selectUserOrderDetail")
    fun getInstallOrderDetail(orderId:String):Response<ResponseInstallOrderDetail>

    /**
     * 获取分期订单物流信息
     */
    @BaseParam(method = "get", url="hbfq/userOrders/getExpressInfo")
    fun getInstallOrderExpress(orderId:String):Response<ResponseOrderExpressInfo>

    /**
     * 获取快递公司列表
     */
    @BaseParam(method = "get", url = "app/order/giveBack/expressList")
    fun getExpressList():Response<List<ResponseBackExpress>>

    /**
     * 获取买断价格信息
     */
    @BaseParam(method = "get", url = "app/order/getOrderBuyoutPrice")
    fun getBuyoutInfo(orderId:String):Response<ResponseBuyoutInfo>

    /**
     * 获取续租可用优惠券
     */
    @BaseParam(method = "get", url = "app/reletOrder/reletOrderGetCouponDTOList")
    fun getRenewalCoupon(orderId:String,duration:Int):Response<List<ResponseRenewalCoupon>>

    /**
     * 申请续租
     */
    @BaseParam(method = "get", url = "app/reletOrder/userApplyReletOrder")
    fun applyRenewalOrder(orderId:String):Response<ResponseRenewalInfo>

    /**
     * 买断申请
     */
    @BaseParam(method = "get", url = "app/order/userOrderBuyoutApply")
    fun applyBuyout(orderId:String):Response<String>

    /**
     * 修改结算
     */
    @BaseParam(method = "get", url = "app/order/settlement/userApplicationForAmendmentOfSettlementForm")
    fun applyChangeSettlement(orderId:String):Response<String>

    /**
     * 提交续租订单
     */
    @BaseParam(url = "app/reletOrder/reletOrderSubmit")
    fun commitRenewalOrder(orderId:String,duration: String,
                           rentStartTime:String,
                           reletNeedPayTotal:String,remark:String,
                           businessCouponId:String?,businessCouponValue:String?,
                           platformCouponId:String?,platformCouponValue:String?):Response<String>
    /**
     * 取消分期订单
     */
    @BaseParam(method = "get", url = "hbfq/userOrders/orderCancel")
    fun cancelInstallOrder(orderId:String,reason:String):Response<String>

    /**
     * 分期订单申请退款
     */
    @BaseParam(url = "hbfq/userOrders/userApplyRefund")
    fun installOrderApplyRefund(orderId:String,refundReason:String,refundRemark:String):Response<String>

    /**
     * 分期订单确认收货
     */
    @BaseParam(method = "get", url = "hbfq/userOrders/userConfirmReceipt")
    fun installOrderReceived(orderId:String):Response<String>

    /**
     * 获取分期确认订单信息
     */
    @BaseParam(url = "hbfq/userOrders/orderConfirm")
    fun getInstallmentConfirmOrderInfo(skuId:String,productId:String,
                                       totalPeriods:String,userAddressId:String?):Response<ResponseInstallmentConfirmOrder>

    /**
     * 获取分期订单列表
     */
    @BaseParam(url = "hbfq/userOrders/userOrdersList")
    fun getInstallmentOrderList(showStatus:String,pageNumber:Int,pageSize:Int):Response<ResList<ResponseInstallmentOrder>>

    /**
     * 提交分期订单
     */
    @BaseParam(url = "hbfq/userOrders/orderSubmit")
    fun commitInstallmentOrder(skuId:String,userAddressId:String,
                               orderId:String,
                               totalPeriods:String,userRemark:String,
                               platformCouponId:String,additionIdList:List<String>):Response<String>

    /**
     * 再次支付分期订单
     */
    @BaseParam(method = "get", url = "hbfq/userOrders/orderSubmitAgain")
    fun payInstallmentOrder(orderId:String):Response<String>

    /**
     * 分期订单商品评价
     */
    @BaseParam(url = "hbfq/userOrders/userOrderEvaluation")
    fun publishInstallProductComment(orderId:String,score:Int,content:String,picUrl:List<String>):Response<String>

    /**
     * 上传评论图片
     */
    @BaseParam(url = "hbfq/productComment/upload")
    fun uploadImage(file:File):Response<String>

    /**
     * 付款
     */
    @BaseParam(method = "get", url = "app/order/userFrezzAgain")
    fun orderPay(orderId:String):Response<Response<Response<String>>>

    /**
     * 买断支付
     */
    @BaseParam(method = "get", url = "app/order/orderBuyOutPay")
    fun buyout(orderId:String,payAmount:String,buyerId:String):Response<String>

    /**
     * 取消
     */
    @BaseParam(method = "get", url = "app/order/userCancleOrder")
    fun orderCancel(orderId:String,reason:String):Response<String>

    /**
     * 收货
     */
    @BaseParam(method = "get", url = "app/order/userConfirmReceipt")
    fun orderReceived(orderId:String):Response<String>

    /**
     * 查看订单分期
     */
    @BaseParam(method = "get", url = "app/orderByStages/selectOrderByStagesList")
    fun getOrderStages(orderId:String):String

    /**
     * 申请重新结算
     */
    @BaseParam(method = "get", url = "app/order/settlement/userApplicationForAmendmentOfSettlementForm")
    fun orderApplyReSettlement(orderId:String):String

    /**
     * 结算付款
     */
    @BaseParam(url = "app/order/settlement/paymentStatement")
    fun payUserSettlement(orderId:String,amount:String,buyerId:String):String

    /**
     * 结算付款
     */
    @BaseParam(url = "app/order/settlement/paymentStatement")
    fun orderPaySettlement(orderId:String,buyerId:String,amount:String):Response<String>

    /**
     * 查看分期付
     */
    @BaseParam(method = "get", url = "app/orderByStages/selectOrderByStagesList")
    fun getInstallmentOrder(orderId:String):Response<List<ResponseInstallment>>

    /**
     * 付分期
     */
    @BaseParam(method = "get", url = "app/orderByStages/orderStageAppPay")
    fun payInstallment(stageIds:String):Response<String>

    /**
     * 申请退货
     */
    @BaseParam(url="app/order/giveBack/userOrderBackSubmitConfirm")
    fun back(orderId:String,addressId:Int,expressId:Int,expressNo:String):Response<String>
}
