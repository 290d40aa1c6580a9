/*
 * Maps a view tag's cached object to the one stored back.
 */
package com.melrono.base;

/**
 * 复用缓存在View的tag中的对象。首次绑定时cached为null
 */
public interface ViewTagReuse<T>
{
    T reuse(T cached);
}
