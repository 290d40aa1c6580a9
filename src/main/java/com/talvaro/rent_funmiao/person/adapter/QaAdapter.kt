/*
 * Declares a string list adapter with the item_qa layout, and binding sets nothing, so rows show
 * only the layout's own content.
 */
package com.talvaro.rent_funmiao.person.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R

/**
 * 常见问题
 */
@ContentView(R.layout.item_qa)
class QaAdapter:BaseRecyAdapter<String>() {

    override fun binding(position:Int, data:String, holder:CommonViewHolder) {

    }
}
