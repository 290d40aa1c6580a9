/*
 * Fills one second-level category page with a grid whose content depends on the sell type. For the
 * rent type it uses SecondCategoryAdapter, and a tap opens a product search for that subcategory.
 * For any other type it uses a two-column InstallCategoryAdapter with spacing, and a tap opens the
 * product's detail page. This class passes each adapter only the category id as an Int and never
 * sets data on it.
 */
package com.talvaro.rent_funmiao.product.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.melrono.base.CommonViewHolder
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryProduct
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.product.activity.SearchedProductActivity
import com.talvaro.rent_funmiao.product.adapter.InstallCategoryAdapter
import com.talvaro.rent_funmiao.product.adapter.SecondCategoryAdapter

/**
 * 分二级分类
 */

@ContentView(R.layout.frag_sort_product)
class SecondCategoryFragment : FastFragment() {

    /**
     * Sell type, compared against SortChildFragment.TYPE_RENT. Its key "type" is the same key
     * getInstance writes.
     */
    @LocalData("type")
    var mType=0

    @LocalData(ARG_LONG_CATEGORY_ID)
    var mId=0L

    override fun alreadyPrepared() {
        // Pull-to-refresh is switched off for this page.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled=false
        val grid=view!!.findViewById<RecyclerView>(R.id.grid)
        // The if expression yields the adapter: each branch ends with its adapter, and that
        // becomes grid.adapter.
        grid.adapter=if (mType == SortChildFragment.TYPE_RENT) {
            val adapter = SecondCategoryAdapter(moduleLife, mId.toInt())
            adapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener<ResponseCategoryOrCategoryProduct> {
                // The search screen gets sellType 1, which marks rent, and the category id is sent
                // as a String.
                override fun onItemClick(position: Int, holder: CommonViewHolder, data: ResponseCategoryOrCategoryProduct) {
                    //去对应的二级分类
                    startActivity(Intent(context,SearchedProductActivity::class.java)
                            .putExtra("sellType",1)
                            .putExtra("categoryId",data.id.toString()))
                }
            })
            adapter
        }else{
            // This branch assumes the grid already uses a GridLayoutManager, because the cast
            // below fails otherwise. The grid gets 10dp gaps and a span count of 2.
            val padding= DensityUtils.dp2px(context!!,10f)
            view!!.findViewById<RecyclerView>(R.id.grid).addItemDecoration(GridDecoration(padding,padding,true))
            (view!!.findViewById<RecyclerView>(R.id.grid).layoutManager as GridLayoutManager).spanCount=2
            val adapter=InstallCategoryAdapter(mId.toInt())
            adapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener<ResponseCategoryProduct> {
                override fun onItemClick(position: Int, holder: CommonViewHolder, data: ResponseCategoryProduct) {
                          // Opens the product detail by the item's itemId, with sellType 2 for
                          // installment.
                          startActivity(Intent(context,ProductDetailActivity::class.java).putExtra("id",data.itemId).putExtra("sellType",2))
                }
            })
            adapter
        }
    }

    companion object ARG{
        const val ARG_LONG_CATEGORY_ID="categoryId"
        fun getInstance(type:Int,categoryId:Long):SecondCategoryFragment{
            val fragment= SecondCategoryFragment()
            val bundle=Bundle()
            bundle.putInt("type",type)
            bundle.putLong(ARG_LONG_CATEGORY_ID,categoryId)
            fragment.arguments=bundle
            return fragment
        }

    }
}
