/*
 * Binds one express tracking route per row, showing its text and time. The first row is styled as
 * the current step. Every later row gets the assist colour and a plain circle. Every row except
 * the last draws the vertical connector.
 */
package com.talvaro.rent_funmiao.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ExpressRoute

@ContentView(R.layout.item_order_express)
class OrderExpressAdapter : BaseRecyAdapter<ExpressRoute>() {

    override fun binding(position: Int, data: ExpressRoute, holder: CommonViewHolder) {
        holder.setText(R.id.content, data.context)
        holder.setText(R.id.time, data.time)
        // Both branches set all three views because view holders are recycled. A holder that once
        // showed position 0 would otherwise keep its highlight at another position.
        if (position == 0) {
            holder.getView<TextView>(R.id.content).setTextColor(mContext.resources.getColor(R.color.textPrimary))
            holder.getView<TextView>(R.id.time).setTextColor(mContext.resources.getColor(R.color.textPrimary))
            holder.getView<ImageView>(R.id.leftCircle).setImageResource(R.drawable.layer_order_express_currt)
        } else {
            holder.getView<TextView>(R.id.content).setTextColor(mContext.resources.getColor(R.color.textAssist))
            holder.getView<TextView>(R.id.time).setTextColor(mContext.resources.getColor(R.color.textAssist))
            holder.getView<ImageView>(R.id.leftCircle).setImageResource(R.drawable.shape_circle_f2f2f2)
        }
        // With three routes, positions 0 and 1 keep the line. Position 2, equal to size minus one,
        // hides it.
        holder.setVisibility(R.id.leftLine, if (position == getData().size - 1) View.GONE else View.VISIBLE)
    }
}
