/*
 * Top-level category screen with two pages, installment at index 0 and rent at index 1, switched
 * by a radio group. A change in the checked radio and an EventChangeSortIndexById event both end
 * in a page change, and the event's sellType picks which radio to check.
 */
package com.talvaro.rent_funmiao.product.fragment

import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.util.Log
import android.widget.RadioGroup
import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.event.EventChangeSortIndexById

/**
 * 分类主fragment
 */
@ContentView(R.layout.frag_sort)
class SortFragment : FastFragment() {
    @Bind(R.id.typeGroup)
    lateinit var mTypeGroup:RadioGroup
    @Bind(R.id.sortDetail)
    lateinit var mViewPager:ViewPager

    override fun alreadyPrepared() {
        // 设置PagerAdapter
        val pages = listOf(
                Pair.create("花呗分期",SortChildFragment.getInstance(SortChildFragment.TYPE_INSTALLMENT)),
                Pair.create("租赁",SortChildFragment.getInstance(SortChildFragment.TYPE_RENT))
        )
        mViewPager.adapter=CommonFragmentViewPagerAdapter(childFragmentManager,pages)
        mTypeGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    // Radio ids map to page indexes in the same order as the pages list.
                    R.id.installment -> mViewPager.setCurrentItem(0,false)
                    R.id.rent -> mViewPager.setCurrentItem(1,false)
                    else -> {println("分类中类型选择异常$checkedId")}
                }
            }
        })
        // Opens on the rent page; the radio group's checked state is not set here.
        mViewPager.setCurrentItem(1,false)    //默认显示租赁分类

    }
    //分类主模块变更回调
        @Event
    private fun eSortTabChange(data: EventChangeSortIndexById){
        // sellType 1 is rent and 2 is installment, matching the extras SecondCategoryFragment
        // sends. Checking a radio that was not already checked fires the listener above, which
        // switches the page.
        when(data.sellType){
            1 -> mTypeGroup.check(R.id.rent)
            2 -> mTypeGroup.check(R.id.installment)
            else -> Log.d("SortFragment","接收到了异常的Sort类型")
        }
    }
}
