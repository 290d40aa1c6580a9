package com.talvaro.rent_funmiao.common.model.response

import com.google.gson.annotations.SerializedName

/**
 * 获取订单数据
 *
 * @property unpaid 待支付
 * @property undelivered 待发货
 * @property unreceived 待收货
 * @property renting 待归还
 * @property settlementStart 待结算
 * @property settlementConfirm 待商家确认结算
 * @property settlementPayment 待结算支付
 * @property overdue 已逾期
 * @property allStatusSum 总订单
 */
data class ResponseOrderCount(
    @SerializedName("WAITING_PAYMENT") val unpaid: Int, // 待支付
    @SerializedName("WAITING_BUSINESS_DELIVERY") val undelivered: Int, // 待发货
    @SerializedName("WAITING_USER_RECEIVE_CONFIRM") val unreceived: Int, // 待收货
    @SerializedName("WAITING_GIVE_BACK") val renting: Int, // 待归还
    @SerializedName("WAITING_SETTLEMENT") val settlementStart: Int, // 待结算
    @SerializedName("WAITING_CONFIRM_SETTLEMENT") val settlementConfirm: Int, // 待商家确认结算
    @SerializedName("WAITING_SETTLEMENT_PAYMENT") val settlementPayment: Int, // 待结算支付
    @SerializedName("ORDER_OVERDUE") val overdue: Int // 已逾期

) {
    /**
     * Recomputed on every read and has no backing field, so Gson neither fills nor writes it. It
     * adds the eight status counts; for example, 1, 2, 0, 3, 0, 0, 0 and 1 give 7.
     */
    val allStatusSum get() = unpaid + undelivered + unreceived + renting + settlementStart + settlementConfirm + settlementPayment + overdue
}
