/*
 * Adapts the support library's SwipeRefreshLayout to the Refreshable interface, so callers drive
 * the spinner and receive pull-to-refresh gestures through that interface.
 */
package com.melrono.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.melrono.base.Refreshable;

/**
 * 容器组建可以使用此容器装载
 */
public class RefreshLayout extends SwipeRefreshLayout implements Refreshable
{
    public RefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setRefreshStatus(boolean isRefreshing)
    {
        setRefreshing(isRefreshing);
    }

    @Override
    public void setRefreshCallback(final OnRefreshCallback callback)
    {
        // Each call replaces the previous listener, and a swipe is forwarded to
        // callback.startRefresh; a null callback fails only when the swipe fires.
        setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                callback.startRefresh();
            }
        });
    }
}
