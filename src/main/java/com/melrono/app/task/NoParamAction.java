/*
 * Adapts Action for steps that ignore the incoming result; subclasses implement executeAdapt
 * instead.
 */
package com.melrono.app.task;

/**
 * 不需要参数的动作
 */
public abstract class NoParamAction<R> extends Action<Object, R>
{
    @Override
    protected final R execute(Object param) throws Exception
    {
        return executeAdapt();
    }

    protected abstract R executeAdapt() throws Exception;
}
