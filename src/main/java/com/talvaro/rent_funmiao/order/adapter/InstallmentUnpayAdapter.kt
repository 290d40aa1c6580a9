/*
 * Lists unpaid installment periods with a checkbox each, like InstallmentPaidAdapter's rows plus a
 * repayment-time label. Checking or unchecking a box writes isPaySelected straight into the item
 * and then calls the callback given to setPayChangeCallback. The owner can then read the selected
 * items from the data and react.
 */
package com.talvaro.rent_funmiao.order.adapter

import android.widget.CheckBox
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallment

/**
 * desc : 待支付分期
 */
@ContentView(R.layout.item_installment_pay)
class InstallmentUnpayAdapter : BaseRecyAdapter<ResponseInstallment>() {
    /**
     * Null until setPayChangeCallback is called, so checkbox changes before then update the items
     * silently.
     */
    private var mPayChangeCallback : (() -> Unit)? =null

    override fun binding(position: Int, data: ResponseInstallment, holder: CommonViewHolder) {
        holder.setText(R.id.period,"${data.currentPeriods}/${data.totalPeriods}期")
        holder.setText(R.id.amount,data.currentPeriodsRent.toString())
        holder.setText(R.id.repayTime,"还款时间："+formatDate(data.statementDateStr))
        // The old listener is removed before isChecked is set because, on a recycled holder, it
        // still points at the previous row's item and would copy this row's state into it and fire
        // the callback.
        holder.getView<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
        holder.getView<CheckBox>(R.id.checkbox).isChecked=data.isPaySelected
        holder.getView<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            data.isPaySelected=isChecked
            mPayChangeCallback?.let {
                it.invoke()
            }
        }
    }

    private fun formatDate(date: String): String {
        // Same conversion as in InstallmentPaidAdapter: "yyyy/MM/dd kk:mm:ss" text becomes a
        // date-only string.
        return TimeUtil.dateToString(TimeUtil.StringToDate(date, "yyyy/MM/dd kk:mm:ss"), "yyyy年MM月dd日")
    }

    /**
     * Replaces any earlier callback, since only one is kept.
     */
    fun setPayChangeCallback(callback:() -> Unit){
        mPayChangeCallback=callback
    }
}
