/*
 * Builds a task chain as a backward-linked list. begin makes a head with no previous step, and
 * each next call makes a new step pointing at the current one, so the caller ends up holding only
 * the last step. The generics tie each step's parameter type to its predecessor's result type.
 */
package com.melrono.app.task;

/**
 * 任务链中的一步.next()返回新的一步,TaskLauncher.startTask()接收最后一步并从头开始按顺序运行
 */
public class Task<P, R>
{
    final Action<? super P, R> mAction;
    final ThreadType mThreadType;
    final Task<?, ? extends P> mPrevious;
    long mDelay;

    private Task(Action<? super P, R> action, ThreadType threadType, Task<?, ? extends P> previous)
    {
        mAction = action;
        // A null thread type falls back to WORK.
        mThreadType = threadType != null ? threadType : ThreadType.WORK;
        mPrevious = previous;
    }

    /**
     * 第一步,运行在工作线程
     */
    public static <R> Task<Object, R> begin(Action<Object, R> action)
    {
        return begin(action, ThreadType.WORK);
    }

    public static <R> Task<Object, R> begin(Action<Object, R> action, ThreadType type)
    {
        return new Task<>(action, type, null);
    }

    /**
     * 下一步,运行在工作线程
     */
    public <R2> Task<R, R2> next(Action<? super R, R2> action)
    {
        return next(action, ThreadType.WORK);
    }

    public <R2> Task<R, R2> next(Action<? super R, R2> action, ThreadType type)
    {
        return new Task<>(action, type, this);
    }

    /**
     * 此步在上一步结束后延迟运行
     */
    public Task<P, R> setDelay(long delayMillis)
    {
        // Changes this step in place; zero or a negative value means no delay.
        mDelay = delayMillis;
        return this;
    }
}
