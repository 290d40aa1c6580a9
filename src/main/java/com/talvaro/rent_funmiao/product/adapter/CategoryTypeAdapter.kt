/*
 * Category list on the sort screen in which one row, mCurrPosition, is marked as selected; binding
 * styles every row by comparing its position with it.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct

@ContentView(R.layout.item_sort_type)
class CategoryTypeAdapter:BaseRecyAdapter<ResponseCategoryOrCategoryProduct>()
{
    /**
     * Starts at 0, so the first row is selected; assigning it directly does not redraw rows,
     * unlike setCurrPosition.
     */
    var mCurrPosition = 0

    override fun binding(position: Int, data: ResponseCategoryOrCategoryProduct, holder: CommonViewHolder)
    {
        // Each style is set in both cases so recycled views lose the previous selection's look.
        holder.setVisibility(R.id.indicator,if(mCurrPosition == position) View.VISIBLE else View.GONE)
        holder.setText(R.id.name,data.name)
        holder.convertView.setBackgroundColor(if(position==mCurrPosition) Color.WHITE else Color.parseColor("#F7F7F7"))

        val view = holder.getView<TextView>(R.id.name)
        view.setTextColor(mContext.resources.getColor(if(mCurrPosition==position) R.color.colorPrimary else R.color.textPrimary))
    }

    fun setCurrPosition(position: Int)
    {
        mCurrPosition = position
        notifyDataSetChanged()
    }
}
