/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which is not served by any
 * registry reached here. Analytics are an outside service: this stand-in records nothing.
 * Only the members the app calls are present.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
    public static void onResume(Context context)
    {
    }

    public static void onPause(Context context)
    {
    }
}
