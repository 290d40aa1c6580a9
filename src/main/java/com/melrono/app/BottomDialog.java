/*
 * Shows a dialog fragment that inflates the layout id ModuleInjector finds for its class, binds
 * its views, registers it for events, and pins its window to the bottom of the screen at full
 * width. Event registration in onCreateView is undone in onDestroyView, and mLife marks the span
 * from onCreate to onDestroy.
 */
package com.melrono.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melrono.app.module.ModuleInjector;
import com.melrono.app.module.ModuleLife;

/**
 * 底部对话框.onCreateView加载@ContentView,绑定@Bind并注册@Event,显示在窗口底部,宽度占满
 */
public abstract class BottomDialog extends DialogFragment
{
    protected ModuleLife mLife = new ModuleLife();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLife.setFlag(ModuleLife.LIFE_ALIVE);
        // setStyle must run before the dialog is created, which makes onCreate the place for it;
        // the current theme is kept.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        int layoutId = ModuleInjector.getContentViewId(getClass(), BottomDialog.class);
        // With no layout id the base implementation supplies the view, and nothing is bound or
        // registered.
        if (layoutId == 0)
            return super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layoutId, container, false);
        ModuleInjector.injectBind(this, BottomDialog.class, view);
        EventObserver.getInstance().register(this);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        if (window == null)
            return;
        // Done in onStart because the dialog window exists by then; a transparent background and
        // zero decor padding let the content reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView()
    {
        EventObserver.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        mLife.setFlag(ModuleLife.LIFE_DESTROYED);
        super.onDestroy();
    }
}
