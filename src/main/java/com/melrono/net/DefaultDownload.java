/*
 * Supplies a Downloadable backed by one fixed file, creating missing parent directories before
 * each stream is opened.
 */
package com.melrono.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads into one file, overwriting what it held.
 */
public class DefaultDownload implements Downloadable
{
    private final File mFile;

    public DefaultDownload(File target)
    {
        mFile=target;
    }

    @Override
    public File getTargetFile()
    {
        return mFile;
    }

    @Override
    public OutputStream getOutputStream() throws IOException
    {
        // The absolute form gives even a bare relative name a parent to create.
        File parent=mFile.getAbsoluteFile().getParentFile();
        if(parent!=null&&!parent.exists())
            parent.mkdirs();
        // Append is false, so each download truncates the file instead of adding to earlier bytes.
        return new FileOutputStream(mFile,false);
    }
}
