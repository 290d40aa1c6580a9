/*
 * Converts dp to pixels with the display density of the given context, or of the system resources
 * when there is none.
 */
package com.melrono.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸转换
 */
public final class DensityUtils
{
    private DensityUtils()
    {
    }

    /**
     * @param context 为空时使用系统Resources
     */
    public static int dp2px(Context context, float dp)
    {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, then 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
