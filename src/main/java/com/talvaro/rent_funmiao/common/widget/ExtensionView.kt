/*
 * Anko-style builders that let layout DSL code create the app's title bar, square layout and
 * banner, then attach them. Each builder takes its context from the parent ViewManager and wraps
 * it with theme 0, which Anko leaves unwrapped. It then builds the view, runs any configuration
 * block, adds the view to the parent and returns it.
 */
package com.talvaro.rent_funmiao.common.widget

import android.view.ViewManager
import com.melrono.widget.SquareLayout
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 标题栏
 */
inline fun ViewManager.appTitleBar(titleStr:String) = AppTitleBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0),null).also {
    // The text is set before the view is attached.
    it.title.text=titleStr
    AnkoInternals.addView(this,it)
}

/**
 * 自定义标题栏
 */
inline fun ViewManager.appTitleBar(init: AppTitleBar.() -> Unit) = AppTitleBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0),null).also {
    it.init()
    AnkoInternals.addView(this,it)
}

/**
 * 方形布局
 */
inline fun ViewManager.squareLayout(init: SquareLayout.() -> Unit)= SquareLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0)).also {
    it.init()
    AnkoInternals.addView(this,it)
}

/**
 * banner
 */
inline fun ViewManager.banner(init:CommonActionBanner.()->Unit)= CommonActionBanner(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0)).also {
    it.init()
    AnkoInternals.addView(this,it)
}

/**
 * The no-argument forms attach the view unconfigured, and callers set it up through the returned
 * instance.
 */
inline fun ViewManager.appTitleBar()=AppTitleBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0),null).also {
    AnkoInternals.addView(this,it)
}

inline fun ViewManager.squareLayout()=SquareLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0)).also {
    AnkoInternals.addView(this,it)
}

inline fun ViewManager.banner()=CommonActionBanner(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this),0)).also {
    AnkoInternals.addView(this,it)
}
