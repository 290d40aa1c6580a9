/*
 * Small helpers: asking the package manager whether an action can be handled or a package is
 * installed, and colouring one range of a text.
 */
package com.melrono.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 杂项工具
 */
public final class Utils
{
    private Utils()
    {
    }

    /**
     * 是否有Activity可以处理此action
     */
    public static boolean checkIntentValid(Context context, String action)
    {
        // Only activities matching the default category are counted, the same filter startActivity
        // applies to implicit intents.
        return !context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * 应用是否已安装
     */
    public static boolean checkAppExist(Context context, String packageName)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * 文字[start,end)部分显示为另一种颜色,下标超出范围时截取到文字范围内
     */
    public static CharSequence getTextSomeOtherColor(int start, int end, String text, int color)
    {
        if (text == null)
            text = "";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Both bounds are clamped into the text: "hello" with start -2 and end 10 colours 0 to 5,
        // while start 4 and end 2 give an empty range and no span.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        if (e > s)
            builder.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
