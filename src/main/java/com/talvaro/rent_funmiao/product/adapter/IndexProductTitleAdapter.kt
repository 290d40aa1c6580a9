/*
 * Row of section titles where the one at currPosition is drawn larger and darker; assigning
 * currPosition rebinds every row so the highlight moves at once.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexTab

@ContentView(R.layout.item_index_product_title)
class IndexProductTitleAdapter:BaseRecyAdapter<ResponseIndexTab>()
{
    var currPosition = 0
    set(value)
    {
        field = value
        notifyDataSetChanged()
    }

    override fun binding(position: Int, data: ResponseIndexTab, holder: CommonViewHolder)
    {
        holder.setText(R.id.text,data.name)

        val view = holder.getView<TextView>(R.id.text)
        // Both branches set color and size so a recycled view never keeps the selected style;
        // sizes are in sp, 17 for selected and 14 otherwise.
        if(currPosition == position)
        {
            view.setTextColor(mContext.resources.getColor(R.color.textPrimary))
            view.setTextSize(17f)
        }
        else
        {
            view.setTextColor(mContext.resources.getColor(R.color.textAssist))
            view.setTextSize(14f)
        }
    }
}
