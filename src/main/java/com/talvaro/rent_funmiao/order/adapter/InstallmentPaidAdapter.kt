/*
 * Lists installment periods already paid, one row per period showing its position such as "3/12期",
 * its rent amount and its statement date reformatted by formatDate.
 */
package com.talvaro.rent_funmiao.order.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallment

@ContentView(R.layout.item_installment_paid)
class InstallmentPaidAdapter : BaseRecyAdapter<ResponseInstallment>() {

    override fun binding(position: Int, data: ResponseInstallment, holder: CommonViewHolder) {
        holder.setText(R.id.period,"${data.currentPeriods}/${data.totalPeriods}期")
        holder.setText(R.id.amount,data.currentPeriodsRent.toString())
        holder.setText(R.id.date,formatDate(data.statementDateStr))
    }

    /**
     * Parses the text with "yyyy/MM/dd kk:mm:ss", where kk is the 1 to 24 hour, and rewrites only
     * the date part as year, month and day with Chinese unit characters; the time of day is
     * dropped.
     */
    private fun formatDate(date: String): String {
        return TimeUtil.dateToString(TimeUtil.StringToDate(date, "yyyy/MM/dd kk:mm:ss"), "yyyy年MM月dd日")
    }
}
