/*
 * Shows orders in a two-page ViewPager built from OrderFragment instances and lets the RadioGroup
 * switch pages without animation. The incoming position value goes only to the second page's
 * fragment.
 */
package com.talvaro.rent_funmiao.order.activity

import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.widget.RadioGroup

import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.order.fragment.OrderFragment

@ContentView(R.layout.act_order)
class OrderListActivity : TitleBarActivity() {
    @Bind(R.id.typeGroup)
    lateinit var mTypeGroup: RadioGroup
    @Bind(R.id.viewPager)
    lateinit var mViewPager: ViewPager
    /**
     * Filled by the LocalData binding under ARG_INT_POSITION. It is passed into the second
     * fragment and does not choose which pager page opens.
     */
    @LocalData(ARG_INT_POSITION)
    var mInitPosition = 0

    override fun init() {
        val tabs = listOf(
                Pair.create("花呗分期", OrderFragment.getInstance(2, 0)),
                Pair.create("租赁", OrderFragment.getInstance(1, mInitPosition)))
        mViewPager.adapter = CommonFragmentViewPagerAdapter(supportFragmentManager,tabs)
        // Index 1 is the second tab pair, so the screen opens on that page whatever mInitPosition
        // holds.
        mViewPager.setCurrentItem(1, false)
        // Ids other than the two radio buttons leave the current page unchanged.
        mTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.installment -> mViewPager.setCurrentItem(0, false)
                R.id.rent -> mViewPager.setCurrentItem(1, false)
                else -> System.out.println("订单页切换到了一个不存在的页面")
            }
        }
    }

    companion object {
        const val ARG_INT_POSITION = "position"
    }
}
