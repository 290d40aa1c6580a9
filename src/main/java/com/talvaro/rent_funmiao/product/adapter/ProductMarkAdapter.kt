/*
 * Lists the service marks passed in, one row each with name and description, using the same row
 * layout as ProductServiceAdapter.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ServiceMark

@ContentView(R.layout.item_product_service)
class ProductMarkAdapter(data:List<ServiceMark>) :BaseRecyAdapter<ServiceMark>(data){
    override fun binding(position: Int, data: ServiceMark, holder: CommonViewHolder) {
        holder.setText(R.id.name,data.marksName)
        holder.setText(R.id.description,data.description)
    }
}
