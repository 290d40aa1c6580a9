/*
 * Shows the user-side settlement part of an order detail from one OrderPrice given to getInstance.
 * When the view is prepared, it fills text views with the rent, the rental days, the settlement
 * amount, the damage and loss charges and the frozen deposit. It then lists the user's violation
 * records in a RecyclerView through SettlementViolationAdapter. Only the settlement amount is
 * formatted; the other money fields are joined to "￥" in their plain string form.
 */
package com.talvaro.rent_funmiao.order.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.OrderPrice
import com.talvaro.rent_funmiao.order.adapter.SettlementViolationAdapter
import java.text.DecimalFormat

/**
 * 订单详情用户结算段
 */
@ContentView(R.layout.part_order_detail_settlement)
class OrderUserSettlementFragment : FastFragment() {
    companion object {
        const val ARG_SER_ORDER_PRICE = "orderPrice"

        fun getInstance(orderPrice: OrderPrice): OrderUserSettlementFragment {
            val bundle = Bundle()
            bundle.putSerializable(ARG_SER_ORDER_PRICE, orderPrice)
            val fragment = OrderUserSettlementFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from the same key that getInstance writes; because it is lateinit, alreadyPrepared
     * would throw if this were still unset.
     */
    @LocalData(ARG_SER_ORDER_PRICE)
    lateinit var mOrderPrice: OrderPrice

    override fun alreadyPrepared() {
        // "#0.##" keeps at most two decimals and drops trailing zeros. For example, 12.50 shows as
        // "12.5", 3.0 as "3", 12.346 as "12.35" and 0.5 as "0.5".
        val df = DecimalFormat("#0.##")
        requireView().findViewById<TextView>(R.id.realPrice).text = "￥" + mOrderPrice.realTotalRent
        requireView().findViewById<TextView>(R.id.plainRentDay).text = mOrderPrice.originalDays
        requireView().findViewById<TextView>(R.id.realRentDay).text = mOrderPrice.realDays
        // Only the result of settlementCount() passes through df; the neighbouring fields keep
        // whatever text their values produce when concatenated.
        requireView().findViewById<TextView>(R.id.settlementPrice).text = "￥" + df.format(mOrderPrice.settlementCount())
        requireView().findViewById<TextView>(R.id.damagePay).text = "￥" + mOrderPrice.damagePrice
        requireView().findViewById<TextView>(R.id.lostPay).text = "￥" + mOrderPrice.lostPrice
        requireView().findViewById<TextView>(R.id.freezeDeposit).text = "￥" + mOrderPrice.deposit
        // Puts a 15 dp gap between violation rows, converted to pixels for the screen density.
        requireView().findViewById<RecyclerView>(R.id.violationList).addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 15f)))
        // The adapter is built directly from the userViolationRecords held by this OrderPrice.
        requireView().findViewById<RecyclerView>(R.id.violationList).adapter = SettlementViolationAdapter(mOrderPrice.userViolationRecords)
    }
}
