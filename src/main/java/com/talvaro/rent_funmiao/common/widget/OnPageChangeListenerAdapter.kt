/*
 * Empty ViewPager.OnPageChangeListener meant for subclassing, so a listener overrides only the
 * callbacks it needs.
 */
package com.talvaro.rent_funmiao.common.widget

import android.support.v4.view.ViewPager

/**
 * 页面切换监听的空实现,只需重写用到的方法
 */
open class OnPageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
