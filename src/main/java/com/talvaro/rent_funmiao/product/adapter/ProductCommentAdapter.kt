/*
 * Pages the comments of one product, each row showing reviewer, date, text, view count, star
 * rating and a nested image grid. The grid's ImageAdapter is cached in a view tag on the holder,
 * so a recycled row reuses it and only refills it from the comma-separated picUrl. One
 * GridDecoration, spaced 5dp, is shared by all rows.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RatingBar
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.base.ViewTagReuse
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.ImageAdapter
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.ProductComment
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.widget.PageAdapter
import java.util.Locale

@ContentView(R.layout.item_product_comment)
class ProductCommentAdapter(productId:String):PageAdapter<ProductComment>(-1,false) {
    /**
     * Shared by every row's grid; it is removed before being added on each bind so a rebound row
     * never carries it twice.
     */
    var mImageGridDecoration:GridDecoration
    
    init {
        val space = DensityUtils.dp2px(ContextHolder.getContext(), 5f)
        mImageGridDecoration = GridDecoration(space,space)
        // Set before refreshWithAnim so the first page already belongs to this product.
        mRequest.put("productId",productId)
        refreshWithAnim()
    }

    override fun pageBinding(raw: Response<ResList<ProductComment>>?, position: Int, data: ProductComment, holder: CommonViewHolder) {
        holder.setText(R.id.nickname,data.buyerName)
        // Keeps only the text before the first space of createTime, then the product name; a null
        // createTime prints "null".
        holder.setText(R.id.dateAndSpec,"%s %s".format(Locale.getDefault(),data.createTime?.split(" ")?.getOrNull(0),data.productName))
        holder.setText(R.id.description,data.content)
        holder.setText(R.id.visitCount,"浏览${data.scanNum}次")
        holder.setImage(R.id.headPortrait,data.avatar)
        (holder.getView<View>(R.id.score) as RatingBar).rating = data.score.toFloat()
        // reuse receives the adapter cached on this holder, null on the first bind, and returns
        // the one to keep.
        holder.useViewTagCache(object : ViewTagReuse<ImageAdapter> {
            override fun reuse(adapter: ImageAdapter?): ImageAdapter =
                (adapter?: ImageAdapter())
                    .apply {
                        // A fresh list is built on every bind, so images from a previous comment
                        // never remain.
                        setData(ArrayList<String>().apply {
                            // A null picUrl leaves the list empty; "a,b" gives two image entries.
                            data.picUrl?.split(",")?.forEach {
                                add(it)
                            }
                        })
                    }
                    .also {
                        (holder.getView<View>(R.id.imageGrid) as RecyclerView).removeItemDecoration(mImageGridDecoration)
                        (holder.getView<View>(R.id.imageGrid) as RecyclerView).addItemDecoration(mImageGridDecoration)
                        (holder.getView<View>(R.id.imageGrid) as RecyclerView).adapter = it
                    }
        })
    }

    /**
     * The !! throws if the generated request is null.
     */
    override fun generateRequest(): Request = ProductInterface_G().genGetGoodsCommentRequest(1,10,"",null)!!
}
