/*
 * Shows rental day options as labels and highlights the row whose index equals the stored
 * selection. Callers change the selection through changeCurrPosition, which redraws every row.
 */
package com.talvaro.rent_funmiao.order.adapter

import android.view.View
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.RentDaySpec
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

@ContentView(R.layout.item_spec_item)
class RenewalDayAdapter : BaseRecyAdapter<RentDaySpec>() {
    /**
     * -1 matches no row, so nothing is highlighted until a selection is made, and getCurrPosition
     * returns -1 until then.
     */
    private var mCurrPosition = -1

    override fun binding(position: Int, data: RentDaySpec, holder: CommonViewHolder) {
        // A spec with days 7 shows "7天".
        holder.setText(R.id.text, "${data.days}天")
        holder.getView<View>(R.id.text).backgroundResource = if(position == mCurrPosition) R.drawable.shape_round_solid_fff7f6_primary else R.drawable.shape_round_assist
        holder.getView<TextView>(R.id.text).textColorResource = if(position == mCurrPosition) R.color.colorPrimary else R.color.textAssist
    }

    fun changeCurrPosition(currPosition: Int) {
        this.mCurrPosition = currPosition
        notifyDataSetChanged()
    }

    fun getCurrPosition(): Int {
        return mCurrPosition
    }

}
