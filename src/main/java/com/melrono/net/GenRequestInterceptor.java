package com.melrono.net;

/**
 * Called by a client once for each request it builds, after the path, parameters and listener are
 * set and before the request is returned.
 */
public interface GenRequestInterceptor<T>
{
    void genCompleteBefore(T request);
}
