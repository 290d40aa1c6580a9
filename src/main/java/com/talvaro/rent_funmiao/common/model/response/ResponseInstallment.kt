/*
 * Holds one installment period returned for an order, with its status code, period position, rent
 * amount and a mutable selection flag for payment.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseInstallment(
    val id: Int,
    //  当前期数状态，0 、初始化 ；1、待扣款；2、部分已扣款 ；3、已完成；4、已过期
    val status: Int,
    val totalPeriods: Int,
    val currentPeriods: Int,
    val currentPeriodsRent: Double,
    val statementDateStr: String,
    // 订单号
    val outTransNo: String,
    // true 选中，false没选中
    var isPaySelected: Boolean
) {
    /**
     * Counts both partial deduction (2) and completed (3) as paid, so initialised, pending and
     * expired periods, or any other code, return false.
     */
    fun isPaid() = status == 2 || status == 3
}
