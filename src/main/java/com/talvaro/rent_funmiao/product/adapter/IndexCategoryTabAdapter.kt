/*
 * Binds each ResponseCategoryTab to a row showing its imgSrc image and iconName text; no click
 * handling is set here.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryTab

@ContentView(R.layout.item_index_category_tab)
class IndexCategoryTabAdapter:BaseRecyAdapter<ResponseCategoryTab>()
{
    override fun binding(position: Int, data: ResponseCategoryTab, holder: CommonViewHolder)
    {
        holder.setText(R.id.name,data.iconName)
        holder.setImage(R.id.icon,data.imgSrc)
    }
}
