/*
 * Lists violation records, with a label chosen from the record type and the amount shown as plain
 * text.
 */
package com.talvaro.rent_funmiao.order.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ViolationRecord

@ContentView(R.layout.item_violation)
class SettlementViolationAdapter(data: List<ViolationRecord>?) : BaseRecyAdapter<ViolationRecord>(data) {
    override fun binding(position: Int, data: ViolationRecord, holder: CommonViewHolder) {
        // Types 0 and 1 have their own labels; any other value, such as 2 or -1, gets the third
        // label.
        holder.setText(R.id.type, if (data.type == 0) "提前归还" else if (data.type == 1) "逾期归还" else "不退租")
        holder.setText(R.id.value, data.amount.toString())
    }
}
