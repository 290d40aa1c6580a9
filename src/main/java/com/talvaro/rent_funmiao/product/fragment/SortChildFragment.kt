/*
 * Builds the category browser for one sell type: a side list of first-level categories, plus a
 * pager with one SecondCategoryFragment per category. alreadyPrepared wires up the list and then
 * asks mProductModel for categories with argument 0. It uses the rent request for TYPE_RENT and
 * the installment request otherwise. The response fills the list and the pager in the same order,
 * so a list index equals a page index. Tapping a category or receiving an EventChangeSortIndexById
 * moves both to that index.
 */
package com.talvaro.rent_funmiao.product.fragment

import android.os.Bundle
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventChangeSortIndexById
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct
import com.talvaro.rent_funmiao.product.adapter.CategoryTypeAdapter

/**
 * 分类子fragment
 */
@ContentView(R.layout.frag_sort_page)
class SortChildFragment : FastFragment() {
    @Bind(R.id.sortType)
    lateinit var mSortType:RecyclerView
    @Bind(R.id.sortDetail)
    lateinit var mViewPager:ViewPager
    val mProductModel= ProductInterface_G(moduleLife)

    @LocalData(ARG_INT_TYPE)
    var mType=0

    override fun alreadyPrepared() {
        //类型切换栏
        val typeAdapter=CategoryTypeAdapter()
        typeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener<ResponseCategoryOrCategoryProduct> {
            override fun onItemClick(position: Int, holder: CommonViewHolder, data: ResponseCategoryOrCategoryProduct) {
                // The highlight and the page switch use the same index, and false makes the pager
                // jump without animation.
                typeAdapter.setCurrPosition(position)
                mViewPager.setCurrentItem(position,false)
            }
        })
        mSortType.adapter=typeAdapter
        //viewPager
        val listener=object:DataListener<List<ResponseCategoryOrCategoryProduct>>(){
            override fun onDataListener(r: Request, raw: Response<List<ResponseCategoryOrCategoryProduct>>, data: List<ResponseCategoryOrCategoryProduct>?) {
                    typeAdapter.setData(data)
                    val pages = ArrayList<Pair<String, SecondCategoryFragment>>()
                    // Each category becomes a page titled by its name, carrying this fragment's
                    // mType and the category's id.
                    for (categoryType in data!!) {
                        val pair = Pair.create(categoryType.name,
                                SecondCategoryFragment.getInstance(mType, categoryType.id))
                        pages.add(pair)
                    }
                    // Keeps every created page alive, with a floor of 3. For example, 5 categories
                    // give a limit of 5, while 2 categories give 3.
                    mViewPager.offscreenPageLimit=Math.max(pages.size,3)
                    mViewPager.adapter = CommonFragmentViewPagerAdapter(childFragmentManager,pages)
            }
        }
        // TYPE_RENT picks the rent category request, and TYPE_INSTALLMENT or any other value takes
        // the installment request.
        if(mType== TYPE_RENT)
            mProductModel.getCategoryList(0,listener)
        else
            mProductModel.getInstallCategories(0,listener)
    }

    /**跳转到某Tab*/
    @Event
    private fun eSortTabChange(e:EventChangeSortIndexById){
        // The safe cast and ?. make the handler do nothing until the list has data.
        val data=(mSortType.adapter as? CategoryTypeAdapter)?.data
        data?.withIndex()?.forEach {
            // The event id is widened to Long to match category ids. The loop never stops early,
            // so if several entries share an id, the last match wins.
            if (it.value.id == e.id.toLong()) {
                (mSortType.adapter as CategoryTypeAdapter).setCurrPosition(it.index)
                mViewPager.setCurrentItem(it.index, false)
            }
        }
    }

    companion object {
        const val ARG_INT_TYPE="type"
        const val TYPE_RENT=1
        const val TYPE_INSTALLMENT=2

        fun getInstance(type:Int):SortChildFragment{
            val fragment= SortChildFragment()
            val bundle= Bundle()
            bundle.putInt(ARG_INT_TYPE,type)
            fragment.arguments=bundle
            return fragment
        }
    }
}
