package com.talvaro.rent_funmiao

import android.os.Looper
import android.support.v4.content.FileProvider
import com.alipay.sdk.app.PayTask
import com.melrono.app.EventObserver
import com.melrono.net.NetManager
import com.talvaro.rent_funmiao.common.model.UserManager
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import standin.server.StandInServer
import java.lang.reflect.Method
import java.time.Duration

/**
 * Runs the app under Robolectric against the stand-in server, which runs in this JVM outside the
 * app's sandbox (one server for all tests) on a free loopback port. The app's root-address and
 * update-address settings point at it before any application starts. Each test begins as a new
 * user on a freshly seeded server (AppLifecycle).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        val server: StandInServer by lazy {
            StandInServer().apply {
                start(0)
                System.setProperty("app.rootAddress", rootAddress())
                System.setProperty("app.updateAddress", rootAddress())
            }
        }
    }

    init {
        server
    }

    override fun getTestLifecycleClass() = AppLifecycle::class.java

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.server")
                    // one server for the JVM: the tests in the sandbox reach this runner's
                    .doNotAcquireClass(AppRunner::class.java.name)
                    .doNotAcquireClass(Companion::class.java.name)
                    .build()
}

/**
 * Before each test, after the new application is created: the server re-seeded, and what the app
 * keeps in static state between the tests of one JVM put back as on a new install (the user, the
 * root address, the event subscribers of the previous test's screens, FileProvider's cache of the
 * previous test's directories), Alipay's stand-in unpaid.
 */
class AppLifecycle : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        AppRunner.server.reset()
        PayTask.setPaid(false)
        NetManager.getInstance().rootAddress = AppRunner.server.rootAddress()
        if (UserManager.instance.isLogin()) UserManager.instance.logout()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        EventObserver::class.java.getDeclaredField("mSubscribers").apply { isAccessible = true }.let { (it.get(EventObserver.getInstance()) as MutableList<*>).clear() }
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }
}

/**
 * Runs the main looper until [done] holds, while the network and pool threads work; fails after
 * [timeoutMs].
 */
fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}

/** Lets the main looper's clock run on, e.g. over the splash delay. */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
