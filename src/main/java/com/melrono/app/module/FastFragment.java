/*
 * Gives fragments the same setup as the activity base class, spread across fragment callbacks.
 * onCreate injects @LocalData from the arguments, onCreateView inflates the @ContentView layout,
 * and onViewCreated binds @Bind against the fragment's view, registers with EventObserver and
 * calls alreadyPrepared. Unregistering happens in onDestroyView, so registration follows the
 * view's lifetime and repeats when the view is recreated. The ModuleLife flag instead follows the
 * fragment itself: ALIVE in onCreate and DESTROYED in onDestroy.
 */
package com.melrono.app.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrono.app.EventObserver;

/**
 * Fragment基类.onCreate注入@LocalData(来自arguments),onCreateView加载@ContentView,
 * onViewCreated绑定@Bind,注册@Event,最后调用alreadyPrepared()
 */
public abstract class FastFragment extends Fragment
{
    private final ModuleLife mModuleLife = new ModuleLife();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mModuleLife.setFlag(ModuleLife.LIFE_ALIVE);
        ModuleInjector.injectLocalData(this, FastFragment.class, getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        int layoutId = ModuleInjector.getContentViewId(getClass(), FastFragment.class);
        // Without @ContentView, the superclass decides, so a subclass can still provide its own
        // view by overriding.
        if (layoutId == 0)
            return super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's own view is the lookup root, so only views inside this fragment are
        // bound.
        ModuleInjector.injectBind(this, FastFragment.class, view);
        EventObserver.getInstance().register(this);
        alreadyPrepared();
    }

    @Override
    public void onDestroyView()
    {
        // Paired with the register call in onViewCreated, so each recreated view registers once
        // and unregisters once.
        EventObserver.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        mModuleLife.setFlag(ModuleLife.LIFE_DESTROYED);
        super.onDestroy();
    }

    public ModuleLife getModuleLife()
    {
        return mModuleLife;
    }

    /**
     * 视图创建并绑定完成后调用,此时getView()不为空
     */
    protected abstract void alreadyPrepared();

    /**
     * support-fragment 28.0.0没有此方法
     */
    public final View requireView()
    {
        // Throws instead of returning null, so callers fail early when the view does not exist yet
        // or has been destroyed.
        View view = getView();
        if (view == null)
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return view;
    }

    public void startActivity(Class<? extends Activity> cls)
    {
        startActivity(new Intent(getContext(), cls));
    }
}
