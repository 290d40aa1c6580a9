/*
 * Switches an activity to full screen with the window flag plus system UI visibility flags,
 * optionally hiding the navigation bar as well.
 */
package com.melrono.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public final class StatusBarUtils
{
    private StatusBarUtils()
    {
    }

    /**
     * 全屏,隐藏状态栏
     * @param hideNavigation 是否同时隐藏导航栏(沉浸式)
     */
    public static void fullScreen(Activity activity, boolean hideNavigation)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Sticky immersive mode lets a swipe show the bars for a moment without leaving full
        // screen.
        if (hideNavigation)
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decorView = activity.getWindow().getDecorView();
        // ORing with the current visibility keeps flags that were set elsewhere.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }
}
