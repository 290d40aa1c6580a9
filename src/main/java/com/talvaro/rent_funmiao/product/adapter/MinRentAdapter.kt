/*
 * Shows a fixed list of six minimum rent periods and highlights at most one of them. Callers pick
 * a row with setSelectPosition, which redraws every row.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R

/**
 * 最短租期选择
 */
@ContentView(R.layout.item_min_rent)
class MinRentAdapter : BaseRecyAdapter<String>(){
    init{
        setData(listOf("1天起租","7天起租","15天起租","30天起租","90天起租","180天起租"))
    }

    /**
     * -1 matches no row, so nothing is highlighted until a selection is made.
     */
    private var mSelectPosition = -1

    override fun binding(position: Int, data: String, holder: CommonViewHolder) {
        holder.setText(R.id.text,data)
        holder.getView<TextView>(R.id.text).setBackgroundResource(if(mSelectPosition==position)R.drawable.shape_round_solid_fff7f6_primary else R.drawable.shape_round_solid_f3f3f3)
    }

    /**
     * Redraws all rows so the old selection loses its highlight; any value outside the list, such
     * as -1, clears it.
     */
    fun setSelectPosition(position:Int){
        mSelectPosition = position
        notifyDataSetChanged()
    }
}
