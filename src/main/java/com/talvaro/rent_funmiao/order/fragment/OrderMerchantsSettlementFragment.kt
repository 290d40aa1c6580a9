/*
 * Shows the merchant-side settlement part of an order detail from one OrderPrice given to
 * getInstance, stored under the key that mPrices is annotated with. Once the view is prepared, it
 * writes the real total rent, the original and real rental days and the frozen deposit into four
 * text views. Money values get a "￥" prefix, and day counts are shown as they come.
 */
package com.talvaro.rent_funmiao.order.fragment

import android.os.Bundle
import android.widget.TextView
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.OrderPrice

/**
 * 订单详情订单结算商家结算段
 */
@ContentView(R.layout.part_order_detail_over_before)
class OrderMerchantsSettlementFragment : FastFragment() {
    companion object {
        const val ARG_SER_PRICES = "prices"

        fun getInstance(price: OrderPrice): OrderMerchantsSettlementFragment {
            val bundle = Bundle()
            bundle.putSerializable(ARG_SER_PRICES, price)
            val fragment = OrderMerchantsSettlementFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Declared lateinit, so reading it before it has been set throws
     * UninitializedPropertyAccessException; getInstance is the only shown path that supplies it.
     */
    @LocalData(ARG_SER_PRICES)
    lateinit var mPrices: OrderPrice

    override fun alreadyPrepared() {
        requireView().findViewById<TextView>(R.id.realPrice).text = "￥" + mPrices.realTotalRent
        requireView().findViewById<TextView>(R.id.plainRentDay).text = mPrices.originalDays
        requireView().findViewById<TextView>(R.id.realRentDay).text = mPrices.realDays
        requireView().findViewById<TextView>(R.id.freezeDeposit).text = "￥" + mPrices.deposit
    }
}
