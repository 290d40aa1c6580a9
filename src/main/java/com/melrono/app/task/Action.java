/*
 * One chain step: turns the previous step's result into its own.
 */
package com.melrono.app.task;

/**
 * 任务动作,参数为上一步的结果
 */
public abstract class Action<P, R>
{
    protected abstract R execute(P param) throws Exception;
}
