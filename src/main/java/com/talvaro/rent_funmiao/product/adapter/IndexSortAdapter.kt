/*
 * List of text options where at most one, mCurrPosition, is shown with primary color and a primary
 * rounded background; setCurrPosition moves that highlight and rebinds every row.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R

@ContentView(R.layout.item_index_sort)
class IndexSortAdapter:BaseRecyAdapter<String>()
{
    /**
     * Starts at -1, which matches no adapter position, so no option is highlighted until
     * setCurrPosition is called.
     */
    private var mCurrPosition = -1

    override fun binding(position: Int, data: String, holder: CommonViewHolder)
    {
        holder.setText(R.id.text,data)
        val view = holder.getView<TextView>(R.id.text)
        if(mCurrPosition==position)
        {
            view.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            view.setBackgroundResource(R.drawable.shape_round_primary)
        }
        else
        {
            view.setTextColor(mContext.resources.getColor(R.color.textPrimary))
            view.setBackgroundResource((R.drawable.shape_round_assist_more))
        }
    }

    fun setCurrPosition(position:Int)
    {
        mCurrPosition = position
        notifyDataSetChanged()
    }
}
