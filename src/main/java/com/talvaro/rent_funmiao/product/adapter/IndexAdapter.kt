/*
 * Home screen sections, one per category. Each row shows the category image and name above a
 * nested list of its products. Tapping the image or the more link switches the main screen to the
 * sort tab and, if moreUrl carries a numeric id, selects that category there.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.base.CommonViewHolder
import com.melrono.base.ViewTagReuse
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.event.EventChangeSortIndexById
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexCategory

@ContentView(R.layout.item_index)
class IndexAdapter:BaseRecyAdapter<ResponseIndexCategory>()
{
    /**
     * Built on the first bind from 15dp converted to pixels and shared by every nested list.
     */
    private var mProductDivider: RecyclerView.ItemDecoration? = null

    override fun binding(position: Int, data: ResponseIndexCategory, holder: CommonViewHolder)
    {
        if (mProductDivider == null)
        {
            DensityUtils.dp2px(mContext, 15f).also {
                mProductDivider = GridDecoration(it, it, true)
            }
        }

        holder.setImage(R.id.image,data.tab?.tabImg)
        holder.setText(R.id.categoryName,data.tab?.name)
        // The cached product adapter, or a new one when none is cached, is refilled with this
        // category's products and attached to the nested list.
        holder.useViewTagCache(object:ViewTagReuse<IndexProductAdapter>{
            override fun reuse(adapter: IndexProductAdapter?): IndexProductAdapter?
            {
                var productAdapter = adapter?: IndexProductAdapter()
                productAdapter.setData(data.products)
                val recyclerView =  holder.getView<RecyclerView>(R.id.products)
                // Removing before adding keeps a rebound view from holding the shared decoration
                // twice.
                recyclerView.removeItemDecoration(mProductDivider!!)
                recyclerView.addItemDecoration(mProductDivider!!)
                recyclerView.adapter = productAdapter

                return adapter
            }
        })

        val jumpCategory:(View)->Unit = { _ ->
            // 发送跳转信息
            EventObserver.getInstance().sendEvent(mContext,EventChangeMainTable(R.id.sort))
            val moreUrl = data.tab?.moreUrl?:""
            Uri.parse(moreUrl).getQueryParameter("id")?.apply {
                try {
                    EventObserver.getInstance().sendEvent(mContext,EventChangeSortIndexById(1,toInt()))
                }
                catch (e:NumberFormatException)
                {
                    e.printStackTrace()
                }
            }
        }
        holder.setOnClickListener(R.id.more,jumpCategory)
        holder.setOnClickListener(R.id.image,jumpCategory)
    }
}
