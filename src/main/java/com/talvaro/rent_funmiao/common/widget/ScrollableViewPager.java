/*
 * A ViewPager whose swipe gestures can be turned on or off, and whose single-argument page change
 * jumps without animation.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager，切换页面时不带滚动动画
 */

public class ScrollableViewPager extends ViewPager {

    //ViewPager是否可以滚动,默认不可滚动
    private  boolean scrollEnable = false;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置ViewPager是否可以滚动
     */
    public void setScrollEnable(boolean enable){
        scrollEnable = enable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is redirected. Calling setCurrentItem(item, true) directly still
        // animates.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is disabled, returning false leaves the touch unconsumed by the pager
        // itself.
        if(scrollEnable)
            return super.onTouchEvent(event);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting while disabled lets child views keep receiving the touch events.
        if(scrollEnable)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }
}
