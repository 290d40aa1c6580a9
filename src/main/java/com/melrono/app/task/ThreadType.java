/*
 * Selects where TaskLauncher runs a step: main looper or executor.
 */
package com.melrono.app.task;

/**
 * 任务运行线程.MAIN为主线程,WORK为TaskLauncher的线程池
 */
public enum ThreadType
{
    MAIN, WORK
}
