/*
 * Shows a fixed list of ResponseArea items, given at construction, as Android's built-in one-line
 * text rows, each row showing only the area's name.
 */
package com.talvaro.rent_funmiao.person.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.common.model.response.ResponseArea

/**
 * 地区列表
 */
@ContentView(android.R.layout.simple_list_item_1)
class AreaAdapter(data:List<ResponseArea>) :BaseRecyAdapter<ResponseArea>(data){
    override fun binding(position: Int, data: ResponseArea, holder: CommonViewHolder) {
        holder.setText(android.R.id.text1,data.name)
    }

}
