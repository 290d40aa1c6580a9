/*
 * Adapts Action for steps that produce nothing: executeAdapt runs, and the next step receives
 * null.
 */
package com.melrono.app.task;

/**
 * 没有返回值的动作
 */
public abstract class NoReturnAction<P> extends Action<P, Object>
{
    @Override
    protected final Object execute(P param) throws Exception
    {
        executeAdapt(param);
        return null;
    }

    protected abstract void executeAdapt(P param) throws Exception;
}
