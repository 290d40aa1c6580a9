package com.melrono.net.listener;

import android.text.TextUtils;
import android.util.Log;

import com.melrono.net.Request;
import com.melrono.utils.N;

/**
 * A Listener that only asks for the parsed result. Errors are logged and their message is shown
 * as a toast unless a subclass handles them.
 */
public abstract class SimpleListener<T> implements Listener<T,Object,Object>
{
    private static final String TAG="SimpleListener";

    @Override
    public void onRawData(Request r,byte[] data)
    {
    }

    @Override
    public void onTranslateJson(Request r,String json)
    {
    }

    @Override
    public final void onResponseListener(Request r,T result,Object extra1,Object extra2)
    {
        onResponseListener(r,result);
    }

    public abstract void onResponseListener(Request r,T result);

    @Override
    public void onErrorListener(Request r,Exception error)
    {
        Log.w(TAG,"request "+(r!=null?r.getUrl():null)+" failed",error);
        if(error!=null&&!TextUtils.isEmpty(error.getMessage()))
            N.showShort(error.getMessage());
    }
}
