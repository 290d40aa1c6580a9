/*
 * Binds each IndexQa item to a row with its title and content text, and nothing else.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.bean.IndexQa

@ContentView(R.layout.item_index_qa)
class IndexQaAdapter:BaseRecyAdapter<IndexQa>()
{
    override fun binding(position: Int, data: IndexQa, holder: CommonViewHolder)
    {
        holder.setText(R.id.title,data.title)
        holder.setText(R.id.content,data.content)
    }
}
