/*
 * Draws spec values as chips whose background and text colour follow each item's isSelected flag.
 * It offers two ways to change those flags: changePosition for single selection and changeCheck
 * for toggling. Both redraw the whole list.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.bean.SpecValueItem
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

/**
 * 描述:规格item值adapter
 */
@ContentView(R.layout.item_spec_item)
class SpecValueAdapter : BaseRecyAdapter<SpecValueItem>() {

    override fun binding(position: Int, data: SpecValueItem, holder: CommonViewHolder) {
        val view = holder.getView<TextView>(R.id.text)
        holder.setText(R.id.text, data.name)
        view.backgroundResource =
            if (data.isSelected) R.drawable.shape_round_solid_fff7f6_primary
            else R.drawable.shape_round_assist
        view.textColorResource = if (data.isSelected) R.color.colorPrimary else R.color.textAssist
    }

    fun changePosition(position:Int) {
        // For example, with three items, changePosition(1) leaves the flags false, true, false. A
        // position outside mData throws.
        for (index in mData.indices){
            mData[index].isSelected = false
        }
        mData[position].isSelected = true
        notifyDataSetChanged()
    }

    //改变选中状态
    fun changeCheck(position: Int){
        // Flips only this item and leaves the others as they are.
        mData[position].isSelected = !mData[position].isSelected
        notifyDataSetChanged()
    }

}
