/*
 * Shows each additional service as one text line made of its name, a yuan sign and its price
 * formatted by mDf.
 */
package com.talvaro.rent_funmiao.order.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.AdditionalServices
import java.text.DecimalFormat

@ContentView(R.layout.item_order_additional_service)
class AdditionalServiceAdapter :BaseRecyAdapter<AdditionalServices>(){
    /**
     * The "##.##" pattern prints at most two decimals and drops trailing zeros, so a price of
     * 12.50 shows as "12.5" and 8.0 as "8".
     */
    val mDf=DecimalFormat("##.##")

    override fun binding(position: Int, data: AdditionalServices, holder: CommonViewHolder) {
        holder.setText(R.id.text,data.name+"￥"+mDf.format(data.price))
    }
}
