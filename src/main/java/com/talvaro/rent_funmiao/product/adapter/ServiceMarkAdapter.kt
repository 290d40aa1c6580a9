/*
 * Supplies AutoFitGridAdapter with one inflated TextView per ServiceMark, paired with the width
 * that tag needs, measured from its text.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.content.Context
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melrono.adapter.AutoFitGridAdapter
import com.melrono.utils.DensityUtils
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ServiceMark

class ServiceMarkAdapter(context: Context) : AutoFitGridAdapter<ServiceMark>(context) {

    override fun getView(position: Int, data: ServiceMark?): Pair<Int, View> {
        val textView =
            LayoutInflater.from(mContext).inflate(R.layout.item_service_mark, null) as TextView
        // The !! throws if a null mark is passed.
        textView.text = data!!.marksName
        // Width is the measured text pixels plus 70, plus 10dp converted to pixels. For example,
        // text measuring 100px with 10dp = 20px gives 190.
        val textLength = textView.paint.measureText(data.marksName).toInt() + 70
        return Pair.create(textLength + DensityUtils.dp2px(mContext, 10f), textView)
    }
}
