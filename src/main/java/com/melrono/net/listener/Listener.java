package com.melrono.net.listener;

import com.melrono.net.Request;

/**
 * Callbacks of a request, all on the main thread. For a successful response onRawData,
 * onTranslateJson and onResponseListener are called in that order; for a failure only
 * onErrorListener. R is the type the body is parsed into (found from the listener's class).
 */
public interface Listener<R, T1, T2>
{
    /**
     * The body bytes, before parsing.
     */
    void onRawData(Request r,byte[] data);

    /**
     * The body decoded as UTF-8 text.
     */
    void onTranslateJson(Request r,String json);

    /**
     * The parsed body. The extras are always null.
     */
    void onResponseListener(Request r,R result,T1 extra1,T2 extra2);

    /**
     * An IOException, a NetException for a status outside 2xx, or a parse failure.
     */
    void onErrorListener(Request r,Exception error);
}
