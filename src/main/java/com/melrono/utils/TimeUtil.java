/*
 * Converts between dates and strings with a pattern in the default locale, and turns a number of
 * seconds into countdown text.
 */
package com.melrono.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public final class TimeUtil
{
    private TimeUtil()
    {
    }

    /**
     * 字符串转日期(宽松解析)
     * @return 字符串为空或无法解析时返回null
     */
    public static Date StringToDate(String date, String format)
    {
        if (date == null)
            return null;
        try
        {
            // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; an
            // invalid pattern throws IllegalArgumentException, which is caught like a parse
            // failure.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        }
        catch (ParseException | IllegalArgumentException e)
        {
            return null;
        }
    }

    /**
     * 日期转字符串
     * @return 日期为空时返回""
     */
    public static String dateToString(Date date, String format)
    {
        if (date == null)
            return "";
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 倒计时格式:有天时d天HH:mm:ss,有小时时HH:mm:ss,否则mm:ss.负数按0处理
     */
    public static String countdownTime(int seconds)
    {
        if (seconds < 0)
            seconds = 0;
        // Example: 90061 s splits into 1 day, 1 hour, 1 minute and 1 second, shown as
        // "1天01:01:01"; 75 s has no day or hour and is shown as "01:15".
        int day = seconds / 86400;
        int hour = seconds % 86400 / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (day > 0)
            return String.format(Locale.US, "%d天%02d:%02d:%02d", day, hour, minute, second);
        if (hour > 0)
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
