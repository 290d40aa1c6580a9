package com.melrono.utils;

import android.content.Context;

/**
 * Holds the Application object, set once at start-up (Application.onCreate calls init first).
 */
public final class ContextHolder
{
    private static volatile Context sContext;

    private ContextHolder()
    {
    }

    /**
     * Stores the application context of the given context (the Application itself when an
     * Application is passed).
     */
    public static void init(Context context)
    {
        Context app=context.getApplicationContext();
        sContext=app!=null?app:context;
    }

    /**
     * The Application, or null before init.
     */
    public static Context getContext()
    {
        return sContext;
    }
}
