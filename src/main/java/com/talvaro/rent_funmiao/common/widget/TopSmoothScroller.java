/*
 * A smooth scroller that targets a given adapter position and aligns that item's start edge with
 * the container's start.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller{

    public TopSmoothScroller(Context context,int pos) {
        super(context);
        this.setTargetPosition(pos);
    }

    //目标项滚动到与容器顶部对齐
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // For example, viewStart 300 and boxStart 0 give -300, moving the item up 300 pixels. The
        // end edges and snapPreference are ignored.
        return boxStart-viewStart;
    }
}
