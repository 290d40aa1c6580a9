package com.melrono.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrono.annotation.Event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The event bus. A registered object receives, on the main thread, every event that is an
 * instance of the single parameter of one of its {@link Event} methods (its own or inherited).
 * Subscribers are held weakly.
 */
public class EventObserver
{
    private static final String TAG="EventObserver";
    private static final EventObserver sInstance=new EventObserver();

    private final List<Subscriber> mSubscribers=new ArrayList<>();

    private EventObserver()
    {
    }

    public static EventObserver getInstance()
    {
        return sInstance;
    }

    /**
     * Registers the object's {@link Event} methods. A second registration of the same object does
     * nothing.
     */
    public void register(Object subscriber)
    {
        if(subscriber==null)
            return;
        List<Method> methods=findEventMethods(subscriber.getClass());
        synchronized(mSubscribers)
        {
            if(indexOf(subscriber)>=0)
                return;
            mSubscribers.add(new Subscriber(subscriber,methods));
        }
    }

    public void unregister(Object subscriber)
    {
        if(subscriber==null)
            return;
        synchronized(mSubscribers)
        {
            int index=indexOf(subscriber);
            if(index>=0)
                mSubscribers.remove(index);
        }
    }

    /**
     * Delivers the event on the main thread: at once when called there, otherwise posted to the
     * main looper. The context is not needed and may be null.
     */
    public void sendEvent(Context context,final Object event)
    {
        if(event==null)
            return;
        if(Looper.myLooper()==Looper.getMainLooper())
            deliver(event);
        else
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    deliver(event);
                }
            });
        }
    }

    /**
     * Works on a snapshot of the subscribers, since a handler may unregister hosts (its own or
     * others'); a subscriber unregistered meanwhile is skipped. A handler that throws is logged
     * and the others still run.
     */
    private void deliver(Object event)
    {
        List<Subscriber> snapshot;
        synchronized(mSubscribers)
        {
            snapshot=new ArrayList<>(mSubscribers);
        }
        for(Subscriber s:snapshot)
        {
            Object target=s.ref.get();
            if(target==null)
                continue;
            for(Method m:s.methods)
            {
                if(!m.getParameterTypes()[0].isInstance(event))
                    continue;
                synchronized(mSubscribers)
                {
                    if(!mSubscribers.contains(s))
                        break;
                }
                try
                {
                    m.invoke(target,event);
                }
                catch(InvocationTargetException e)
                {
                    Log.e(TAG,"event handler "+m+" failed",e.getCause());
                }
                catch(IllegalAccessException e)
                {
                    Log.e(TAG,"event handler "+m+" not accessible",e);
                }
            }
        }
    }

    /**
     * Also drops subscribers that have been collected. Call with the lock held.
     */
    private int indexOf(Object subscriber)
    {
        int found=-1;
        for(int i=mSubscribers.size()-1;i>=0;i--)
        {
            Object o=mSubscribers.get(i).ref.get();
            if(o==null)
            {
                mSubscribers.remove(i);
                if(found>i)
                    found--;
            }
            else if(o==subscriber)
                found=i;
        }
        return found;
    }

    /**
     * The {@link Event} methods with exactly one parameter of the class and its superclasses. A
     * superclass method that a subclass re-annotates (same name and parameter type) is left out,
     * since invoking it would dispatch to the override again: each handler runs once.
     */
    private static List<Method> findEventMethods(Class<?> cls)
    {
        List<Method> methods=new ArrayList<>();
        Set<String> signatures=new HashSet<>();
        for(Class<?> c=cls;c!=null&&c!=Object.class;c=c.getSuperclass())
        {
            String name=c.getName();
            if(name.startsWith("android.")||name.startsWith("java."))
                break;
            for(Method m:c.getDeclaredMethods())
            {
                if(m.isBridge()||m.isSynthetic()||Modifier.isStatic(m.getModifiers()))
                    continue;
                if(m.getAnnotation(Event.class)==null||m.getParameterTypes().length!=1)
                    continue;
                if(!signatures.add(m.getName()+Arrays.toString(m.getParameterTypes())))
                    continue;
                m.setAccessible(true);
                methods.add(m);
            }
        }
        return methods;
    }

    private static final class Subscriber
    {
        final WeakReference<Object> ref;
        final List<Method> methods;

        Subscriber(Object subscriber,List<Method> methods)
        {
            ref=new WeakReference<>(subscriber);
            this.methods=methods;
        }
    }
}
