/*
 * Lets a list adapter show refresh state and receive pull-to-refresh requests from a container.
 */
package com.melrono.base;

/**
 * 可刷新的容器，列表适配器通过它显示刷新状态并接收下拉刷新
 */
public interface Refreshable
{
    void setRefreshStatus(boolean isRefreshing);

    void setRefreshCallback(OnRefreshCallback callback);

    interface OnRefreshCallback
    {
        void startRefresh();
    }
}
