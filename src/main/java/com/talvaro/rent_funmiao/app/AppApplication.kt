/*
 * Sets up process-wide state once at start: the global context, the network manager's root address
 * and update-host redirect, the global network listener, and a request hook that adds the user's
 * token header. It also keeps a list of live activities, filled and emptied by lifecycle
 * callbacks, which closeWithout uses to finish screens.
 */
package com.talvaro.rent_funmiao.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melrono.net.NetManager
import com.melrono.utils.ContextHolder
import com.talvaro.rent_funmiao.common.model.UserManager

/**
 * 应用入口:设置全局上下文、服务器根地址、全局网络监听与登录令牌,并记录打开的Activity
 */
class AppApplication : Application() {
    companion object {
        /**
         * 服务器根地址的设置,未设置时使用本机的服务器
         */
        const val PROP_ROOT_ADDRESS = "app.rootAddress"
        /**
         * 更新服务所在主机转向的地址的设置,未设置时使用本机的服务器
         */
        const val PROP_UPDATE_ADDRESS = "app.updateAddress"
        const val DEFAULT_ROOT_ADDRESS = "http://localhost:8080/"
        const val UPDATE_HOST = "open.updates.example"
    }

    private val mActivities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        val net = NetManager.getInstance()
        // Both properties are read only here, so they must be set before the application is
        // created; when unset, both fall back to the localhost address.
        net.rootAddress = System.getProperty(PROP_ROOT_ADDRESS, DEFAULT_ROOT_ADDRESS)
        net.redirectHost(UPDATE_HOST, System.getProperty(PROP_UPDATE_ADDRESS, DEFAULT_ROOT_ADDRESS))
        net.globalListener = AppGlobalListener()
        // UserManager is read each time the factory runs, so a token stored after startup still
        // reaches later requests.
        net.setRequestFactory { it.addHeader("token", UserManager.instance.getUser().token) }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mActivities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                mActivities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 关闭除指定类型外所有打开的Activity
     */
    fun closeWithout(vararg keep: Class<out Activity>) {
        // Loops over a copy so that removals from mActivities in onActivityDestroyed cannot
        // disturb the loop. Keeping matches the exact class, so a subclass of a kept type is still
        // finished.
        ArrayList(mActivities).forEach { if (!keep.contains(it.javaClass)) it.finish() }
    }
}
