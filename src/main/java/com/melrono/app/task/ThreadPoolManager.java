/*
 * Shared static executors; TaskLauncher.Builder uses the quick pool when given none.
 */
package com.melrono.app.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池.sQuickPool不排队,每个任务立即得到线程;sSlowPool为2个线程的固定线程池,任务排队
 */
public final class ThreadPoolManager
{
    /**
     * Zero core threads and a SynchronousQueue: an idle thread is reused, otherwise a new one
     * starts.
     */
    public static final ThreadPoolExecutor sQuickPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());
    public static final ThreadPoolExecutor sSlowPool = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private ThreadPoolManager()
    {
    }
}
