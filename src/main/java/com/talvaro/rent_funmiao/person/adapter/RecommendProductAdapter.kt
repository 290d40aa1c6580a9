/*
 * Shows recommended products as cards with a cover image, name, condition with minimum rental
 * days, and daily price, and opens the product detail screen when a card is tapped.
 */
package com.talvaro.rent_funmiao.person.adapter

import android.content.Intent
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseRecommendProduct
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity

/**
 * 商品推荐适配器
 */
@ContentView(R.layout.item_product)
class RecommendProductAdapter : BaseRecyAdapter<ResponseRecommendProduct>() {

    override fun binding(position:Int, data:ResponseRecommendProduct, holder:CommonViewHolder) {
        holder.setImage(R.id.productCover, data.images)
        holder.setText(R.id.name, data.name)
        // With min_rent_cycle 3, the text ends in " | 3天起租".
        holder.setText(R.id.description, data.oldNewDegree + " | " + data.min_rent_cycle + "天起租")
        // With a price of 20, the text reads "¥20/天".
        holder.setText(R.id.price, "¥" + data.price + "/天")
        holder.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // product_id is sent as "id", and sellType is always 1.
                mContext.startActivity(Intent(mContext,ProductDetailActivity::class.java)
                        .putExtra("id",data.product_id)
                        .putExtra("sellType",1))
            }
        })
    }
}
