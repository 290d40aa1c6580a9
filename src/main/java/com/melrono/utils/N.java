package com.melrono.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages for the user. Every method may be called from any thread: the work is posted to
 * the main looper (or done at once when already on it).
 */
public final class N
{
    private static final String TAG="N";

    private N()
    {
    }

    public static void showShort(String message)
    {
        toast(message,Toast.LENGTH_SHORT);
    }

    public static void showLong(String message)
    {
        toast(message,Toast.LENGTH_LONG);
    }

    /**
     * A long Snackbar on the given anchor view.
     */
    public static void showSnackbarLong(final View anchor,final String message)
    {
        runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                Snackbar.make(anchor,message==null?"":message,Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A toast on the application context of ContextHolder. A null message shows nothing; without
     * a context the message is only logged.
     */
    private static void toast(final String message,final int duration)
    {
        if(message==null)
            return;
        runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                Context context=ContextHolder.getContext();
                if(context==null)
                {
                    Log.w(TAG,"no context for toast: "+message);
                    return;
                }
                Toast.makeText(context,message,duration).show();
            }
        });
    }

    private static void runOnMain(Runnable runnable)
    {
        if(Looper.myLooper()==Looper.getMainLooper())
            runnable.run();
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }
}
