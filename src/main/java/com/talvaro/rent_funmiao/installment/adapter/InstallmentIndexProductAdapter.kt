/*
 * Binds one product cell: the name with an invisible leading indent, a price label and the image.
 */
package com.talvaro.rent_funmiao.installment.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseProduct

@ContentView(R.layout.item_installment_index_product)
class InstallmentIndexProductAdapter:BaseRecyAdapter<ResponseProduct>() {
    override fun binding(position: Int, data: ResponseProduct, holder: CommonViewHolder) {
        // The span covers indices 0 to 5, which is exactly the four prefix characters plus the
        // space, so changing the prefix means changing the end index. Color 0 is fully transparent
        // in ARGB.
        holder.getView<TextView>(R.id.name).text=SpannableStringBuilder("首行缩进 "+data.name).apply {
            //前缀文字设为透明，用来占位缩进
            setSpan(ForegroundColorSpan(0),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A price of 99 shows as "￥99起".
        holder.setText(R.id.price,"￥${data.price}起")
        holder.setImage(R.id.image,data.image)
    }
}
