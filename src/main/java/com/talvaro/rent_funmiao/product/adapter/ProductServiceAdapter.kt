/*
 * Lists the additional services passed in, one row each with name and content. It shares its row
 * layout with ProductMarkAdapter.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.AdditionalServices

@ContentView(R.layout.item_product_service)
class ProductServiceAdapter(data:List<AdditionalServices>) :BaseRecyAdapter<AdditionalServices>(data){
    override fun binding(position: Int, data: AdditionalServices, holder: CommonViewHolder) {
        holder.setText(R.id.name,data.name)
        holder.setText(R.id.description,data.content)
    }
}
