package com.melrono.net;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where a request streams its body instead of parsing it.
 */
public interface Downloadable
{
    File getTargetFile();

    /**
     * A new stream for each download; the request closes it.
     */
    OutputStream getOutputStream() throws IOException;
}
