package com.talvaro.rent_funmiao

import android.os.Looper
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import standin.server.StandInServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the stand-in server, which runs in this JVM outside the
 * app's sandbox (one server for all tests) on a free loopback port. The app's root-address and
 * update-address settings point at it before any application starts.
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

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.server")
                    .build()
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
