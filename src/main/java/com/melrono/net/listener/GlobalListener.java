package com.melrono.net.listener;

import com.melrono.net.Request;

/**
 * Sees every request that accepts global callbacks (see Request.setAcceptGlobalCallback), on the
 * main thread, each hook just before the request's own listener. Set it with
 * NetManager.setGlobalListener.
 */
public abstract class GlobalListener
{
    public void onRawData(Request r,byte[] data)
    {
    }

    public void onTranslateJson(Request r,String json)
    {
    }

    public void onResponseListener(Request r,Object result)
    {
    }

    public void onErrorListener(Request r,Exception error)
    {
    }
}
