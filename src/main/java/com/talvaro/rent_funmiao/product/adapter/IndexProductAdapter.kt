/*
 * Product cards inside each home screen category. Each card shows name, daily price, minimum rent
 * days, image and a condition badge, and a tap opens ProductDetailActivity for that item.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseProduct
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity

@ContentView(R.layout.item_index_product)
class IndexProductAdapter:BaseRecyAdapter<ResponseProduct>()
{
    override fun binding(position: Int, data: ResponseProduct, holder: CommonViewHolder)
    {
        holder.setText(R.id.name,"\t\t\t\t\t\t${data.name}")
        holder.setText(R.id.price,"￥${data.price}/天")
        holder.setText(R.id.rentMinDays,"${data.minDays}天")
        holder.setImage(R.id.logo,data.image)
        // Passes the item id and a sellType of 1 to the detail screen.
        holder.setOnClickListener(View.OnClickListener {
            mContext.startActivity(Intent(mContext, ProductDetailActivity::class.java)
                .putExtra("id",data.itemId)
                .putExtra("sellType",1))
        })

        val oldQualities = mContext.resources.getStringArray(R.array.oldNewDegree)
        // Indexes the oldNewDegree string array; an index at or past its length shows 未知, e.g. 6
        // against a six-entry array.
        val oldQuality = if(data.oldNewDegree<oldQualities.size) oldQualities[data.oldNewDegree] else "未知"
        holder.setText(R.id.oldQuality,oldQuality)

        // The badge drawable follows the label text, so 未知 and any label besides 全新, 99新 and 95新
        // take the last drawable.
        val background = when {
            oldQuality=="全新"||oldQuality=="99新" -> R.drawable.shape_round_solid_small_primary
            oldQuality=="95新" -> R.drawable.shape_round_solid_2dp_ff9800
            else -> R.drawable.shape_round_solid_2dp_6bb3fc
        }
        holder.getView<TextView>(R.id.oldQuality).setBackgroundResource(background)
    }
}
