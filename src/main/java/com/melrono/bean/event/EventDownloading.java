package com.melrono.bean.event;

/**
 * Progress of a download into a file. total is -1 when the size is unknown; complete is true on
 * the last event, sent once the file is written and closed.
 */
public class EventDownloading
{
    private final String mPath;
    private final long mCurrent;
    private final long mTotal;
    private final boolean mComplete;

    public EventDownloading(String path,long current,long total,boolean complete)
    {
        mPath=path;
        mCurrent=current;
        mTotal=total;
        mComplete=complete;
    }

    /**
     * The absolute path of the file being written.
     */
    public String getPath()
    {
        return mPath;
    }

    public long getCurrent()
    {
        return mCurrent;
    }

    public long getTotal()
    {
        return mTotal;
    }

    public boolean isComplete()
    {
        return mComplete;
    }
}
