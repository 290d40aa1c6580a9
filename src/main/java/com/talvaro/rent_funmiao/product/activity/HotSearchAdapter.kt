/*
 * Builds tappable search tags for an auto-fitting grid: each string becomes a text cell that opens
 * SearchedProductActivity with the term and the sell type. Each tag also reports its width, so the
 * grid can place tags by size.
 */
package com.talvaro.rent_funmiao.product.activity

import android.content.Context
import android.content.Intent
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.melrono.adapter.AutoFitGridAdapter
import com.melrono.utils.DensityUtils
import com.talvaro.rent_funmiao.R

class HotSearchAdapter(val sellType:Int,context:Context,data:List<String>):AutoFitGridAdapter<String>(context,data){

    override fun getView(position: Int, data: String?): Pair<Int, View> {
        val itemView=LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, null, false)
        val textView = itemView.findViewById<TextView>(R.id.text)
        textView.text=data
        textView.setOnClickListener {
            mContext.startActivity(Intent(mContext, SearchedProductActivity::class.java)
                    .putExtra("content",data)
                    .putExtra("sellType",sellType))
        }
        // The reported width is the measured text plus 34dp in pixels; text measuring 100px on a
        // density-2 screen gives 168.
        val width=textView.paint.measureText(data).toInt()+DensityUtils.dp2px(mContext,34f)
        return Pair.create(width,itemView)
    }
}
