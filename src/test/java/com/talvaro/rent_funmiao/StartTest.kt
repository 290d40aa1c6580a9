package com.talvaro.rent_funmiao

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.melrono.db.SaveUtil
import com.talvaro.rent_funmiao.common.activity.GuideActivity
import com.talvaro.rent_funmiao.common.activity.LauncherActivity
import com.talvaro.rent_funmiao.common.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class StartTest {
    @Before
    fun reset() = AppRunner.server.reset()

    @Test
    fun firstLaunchLandsOnTheGuideOverMain() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        idleFor(3100)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the guide is started last, on top of MainActivity
        assertEquals(GuideActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun mainShowsTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { texts(main.window.decorView).containsAll(listOf("iPhone X", "小米9", "笔记本", "未登录")) }
    }
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
