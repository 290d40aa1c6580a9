/*
 * Binds one installment-mall category row: the tab's name and image, a nested grid of that
 * category's products, and clicks on "more" and on the tab image. The inner adapter comes through
 * the holder's view tag cache. A recycled row therefore keeps its existing product adapter and
 * only receives new data, a new listener and the decoration again.
 */
package com.talvaro.rent_funmiao.installment.adapter

import android.content.Intent
import android.view.View
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.base.ViewTagReuse
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.bean.BannerAction
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexCategory
import com.talvaro.rent_funmiao.common.model.response.ResponseProduct
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity

/**
 * 分期商城-分类下的子项目
 */
@ContentView(R.layout.item_installment_index_products)
class InstallmentIndexProductSetAdapter:BaseRecyAdapter<ResponseIndexCategory>(){
    /**
     * Shared by every row's product grid and built lazily on first bind, since the dp conversion
     * needs mContext.
     */
    var mGridDivider:GridDecoration?=null

    override fun binding(position: Int, data: ResponseIndexCategory, holder: CommonViewHolder) {
        if(mGridDivider==null){
            // 20dp is converted to pixels and used for both spacing arguments.
            DensityUtils.dp2px(mContext,20f).apply {
                mGridDivider=GridDecoration(this,this)
            }
        }
        holder.setText(R.id.name,data.tab?.name)
        holder.setImage(R.id.tabImage,data.tab?.tabImg)
        holder.useViewTagCache(object :ViewTagReuse<InstallmentIndexProductAdapter>{
            override fun reuse(adapter: InstallmentIndexProductAdapter?): InstallmentIndexProductAdapter {
                // A null adapter means this row has nothing cached yet, so a new one is created.
                return (adapter ?:InstallmentIndexProductAdapter()).apply {
                    setData(data.products)
                    setOnItemClickListener(object :BaseRecyAdapter.OnItemClickListener<ResponseProduct>{
                        override fun onItemClick(position: Int, holder: CommonViewHolder, product: ResponseProduct) {
                            // Qualified because inside apply an unqualified mContext would resolve
                            // to the inner adapter's.
                            val context=this@InstallmentIndexProductSetAdapter.mContext
                            context.startActivity(Intent(context,ProductDetailActivity::class.java)
                                    .putExtra("id",product.itemId)
                                    .putExtra("sellType",2))
                        }
                    })
                    holder.getView<RecyclerView>(R.id.productList).adapter=this
                    // Removing before adding keeps a reused row from stacking the same decoration
                    // twice. The !! holds because the field is set at the top of binding.
                    holder.getView<RecyclerView>(R.id.productList).removeItemDecoration(mGridDivider!!)
                    holder.getView<RecyclerView>(R.id.productList).addItemDecoration(mGridDivider!!)
                }
            }
        })
        holder.setOnClickListener(R.id.more,object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A missing tab passes a null URL.
                BannerAction.callBannerAction(2,mContext,data.tab?.moreUrl)
            }
        })
        holder.setOnClickListener(R.id.tabImage,object :View.OnClickListener{
            override fun onClick(v: View?) {
                BannerAction.callBannerAction(2,mContext,data.tab?.tabImgUrl)
            }
        })
    }
}
