package com.melrono.net;

/**
 * Called by every request that uses the factory (the default) at each start(), before the call is
 * built; it may add headers or parameters, e.g. a login token.
 */
public interface RequestFactory
{
    void beforeStart(Request request);
}
