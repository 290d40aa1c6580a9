package com.melrono.net.exception;

/**
 * A failure of a request that is not an I/O error: a status outside 2xx, a missing address, or a
 * failure reported by the app's own response checks (subclasses).
 */
public class NetException extends Exception
{
    public NetException()
    {
    }

    public NetException(String message)
    {
        super(message);
    }
}
