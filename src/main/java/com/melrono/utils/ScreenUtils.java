/*
 * Reports the screen size in pixels from the system resources, so no context is needed.
 */
package com.melrono.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸,单位像素
 */
public final class ScreenUtils
{
    private ScreenUtils()
    {
    }

    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
