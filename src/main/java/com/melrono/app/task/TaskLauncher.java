/*
 * Runs a task chain one step at a time. startTask follows the previous links back from the last
 * step and reverses them into run order. schedule then hands each step to the main thread or the
 * executor, optionally after a delay on the main handler. runStep executes the action and passes
 * its result to the next schedule call, so steps never overlap. ModuleLife is checked before
 * scheduling, after the delay and before execution; a destroyed host or a thrown exception ends
 * the chain with at most a log line.
 */
package com.melrono.app.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrono.app.module.ModuleLife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 任务启动器.WORK步骤在executor中运行,MAIN步骤在主线程运行.
 * 每步运行前(以及延迟结束后)检查ModuleLife,宿主已销毁时放弃剩余步骤.某步抛出异常时放弃剩余步骤
 */
public class TaskLauncher
{
    private static final String TAG = "TaskLauncher";

    private final ModuleLife mLife;
    private final Executor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TaskLauncher(ModuleLife life, Executor executor)
    {
        mLife = life;
        mExecutor = executor;
    }

    /**
     * @param task 任务链的最后一步
     */
    public void startTask(Task<?, ?> task)
    {
        List<Task<?, ?>> chain = new ArrayList<>();
        for (Task<?, ?> t = task; t != null; t = t.mPrevious)
            chain.add(t);
        Collections.reverse(chain);
        // Step 0 receives null as its parameter.
        schedule(chain, 0, null);
    }

    private boolean isDestroyed()
    {
        // A launcher built without a ModuleLife never counts as destroyed.
        return mLife != null && mLife.getFlag() == ModuleLife.LIFE_DESTROYED;
    }

    private void schedule(final List<Task<?, ?>> chain, final int index, final Object param)
    {
        if (index >= chain.size() || isDestroyed())
            return;
        final Task<?, ?> task = chain.get(index);
        final Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                runStep(chain, index, param);
            }
        };
        Runnable dispatch = new Runnable()
        {
            @Override
            public void run()
            {
                if (isDestroyed())
                    return;
                if (task.mThreadType == ThreadType.MAIN)
                {
                    // Already on the main thread, a MAIN step runs inline instead of waiting for a
                    // later message.
                    if (Looper.myLooper() == Looper.getMainLooper())
                        run.run();
                    else
                        mMainHandler.post(run);
                }
                else
                    mExecutor.execute(run);
            }
        };
        // Delays are always timed on the main handler; dispatch then moves WORK steps to the
        // executor.
        if (task.mDelay > 0)
            mMainHandler.postDelayed(dispatch, task.mDelay);
        else
            dispatch.run();
    }

    @SuppressWarnings("unchecked")
    private void runStep(List<Task<?, ?>> chain, int index, Object param)
    {
        if (isDestroyed())
            return;
        Object result;
        try
        {
            // The cast is unchecked; agreement between step types rests on Task's generic
            // signatures.
            result = ((Action<Object, Object>) chain.get(index).mAction).execute(param);
        }
        catch (Exception e)
        {
            Log.w(TAG, "task step " + index + " failed, chain abandoned", e);
            return;
        }
        // The next step is scheduled only after this one returns, from whichever thread ran it.
        schedule(chain, index + 1, result);
    }

    public static class Builder
    {
        private final ModuleLife mLife;
        private final Executor mExecutor;

        public Builder(ModuleLife life, Executor executor)
        {
            mLife = life;
            mExecutor = executor != null ? executor : ThreadPoolManager.sQuickPool;
        }

        public TaskLauncher build()
        {
            return new TaskLauncher(mLife, mExecutor);
        }
    }
}
