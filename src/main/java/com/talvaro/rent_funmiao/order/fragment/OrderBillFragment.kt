/*
 * Shows the price breakdown for one order from an OrderPrice passed in the fragment arguments.
 * getInstance stores it as a Serializable under ARG_SER_ORDER_BILL, the key that mOrderBill is
 * annotated with. alreadyPrepared writes each amount into its TextView and hides the coupon row
 * unless the discount is positive. Tapping the deposit view opens a message dialog.
 */
package com.talvaro.rent_funmiao.order.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.FastDialog
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.OrderPrice

@ContentView(R.layout.part_order_detail_bill)
class OrderBillFragment : FastFragment() {
    /**
     * Declared lateinit and read in alreadyPrepared with no check, so it must be filled before
     * that runs or the read throws.
     */
    @LocalData(ARG_SER_ORDER_BILL)
    lateinit var mOrderBill: OrderPrice

    companion object {
        const val ARG_SER_ORDER_BILL = "orderBill"

        fun getInstance(orderBill: OrderPrice): OrderBillFragment {
            val bundle = Bundle()
            bundle.putSerializable(ARG_SER_ORDER_BILL, orderBill)
            return OrderBillFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun alreadyPrepared() {
        // The coupon gets a leading minus because it is a deduction; a null couponPrice prints as
        // the text null here, but the row is then hidden below.
        view!!.findViewById<TextView>(R.id.couponPrice).text = "-\uffe5${mOrderBill.couponPrice}"
        view!!.findViewById<TextView>(R.id.firstRentPrice).text = "\uffe5${mOrderBill.firstStagPrice}"
        view!!.findViewById<TextView>(R.id.expressFee).text = "\uffe5${mOrderBill.freightPrice}"
        view!!.findViewById<TextView>(R.id.protectService).text = "\uffe5${mOrderBill.additionalServicesPrice}"
        view!!.findViewById<TextView>(R.id.firstRealPrice).text = "\uffe5${mOrderBill.actualPayment}"
        view!!.findViewById<TextView>(R.id.freezeDeposit).text = "\uffe5${mOrderBill.deposit}"
        view!!.findViewById<TextView>(R.id.payCount).text = "\uffe5${mOrderBill.total}"

        // The coupon row is only shown when a positive coupon price is present
        view!!.findViewById<LinearLayout>(R.id.couponLayout).visibility = if ((mOrderBill.couponPrice?.toDouble()
                        ?: 0.0) > 0) View.VISIBLE else View.GONE
    }

    @Bind(R.id.deposit)
    private fun showFreezeHint() {
        // The callback ignores both of its arguments, so no action follows the user's reply.
        FastDialog.showMessageDialog("您的冻结押金将冻结在您的支付宝或趣喵账户中，当订单完结后，押金将立即原路退还至您的支付账户", false)
                .setCommitHint("知道了")
                .show(childFragmentManager, { _, _ -> })
    }

}
