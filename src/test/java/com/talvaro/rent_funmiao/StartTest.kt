/*
 * Tests the app's start by building activities directly and reading what they start from the
 * shadow application's queue, while idleFor moves the main looper's clock on. It covers splash
 * routing on first and later launches, the guide pager, the first-run agreement with its links and
 * buttons, the notification prompt, and the main screen's tabs and double back press. Some tests
 * launch a screen twice to see what the first launch stored.
 */
package com.talvaro.rent_funmiao

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import com.melrono.app.EventObserver
import com.melrono.db.SaveUtil
import com.talvaro.rent_funmiao.common.activity.GuideActivity
import com.talvaro.rent_funmiao.common.activity.LauncherActivity
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.person.activity.PrivacyProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's start: splash routing, guide, first-run agreement, notification prompt, the four tabs. */
@RunWith(AppRunner::class)
class StartTest {
    /**
     * Declared as a getter, so each use fetches the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstLaunchLandsOnTheGuideOverMainLaterOnesOnMain() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Runs the clock past the splash delay; the later launch below pins that delay between
        // 2900 and 3100 ms.
        idleFor(3100)
        // the guide is started last, on top of MainActivity
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // nextStartedActivity returns the latest start first, so the guide, started after
        // MainActivity, comes out before it.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The first launch above is remembered, so this launch routes straight to MainActivity.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idleFor(2900)
        assertNull(shadowOf(app).nextStartedActivity)
        idleFor(200)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun guideCommitsFromItsLastPage() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(3, pager.adapter!!.count)
        val shown = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<Button>(R.id.commit).visibility }
        // VISIBLE is 0 and GONE is 8, so the descending sort checks that exactly one page shows
        // the commit button, whatever the page order.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), shown.sortedDescending())
        (0 until pager.childCount).map { pager.getChildAt(it).findViewById<Button>(R.id.commit) }
                .first { it.visibility == View.VISIBLE }.performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun firstRunAgreementOpensItsPagesAndIsAskedOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = agreement(main)!!.dialog as AlertDialog
        // The agreement text holds clickable spans: the first opens the terms in WebActivity, the
        // second opens the privacy page.
        val spans = (dialog.findViewById<TextView>(R.id.text)!!.text as Spannable).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[0].onClick(main.window.decorView)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The terms page must be served from the loopback address the test server runs on.
        assertTrue(web.getStringExtra("URL")!!.startsWith("http://127.0.0.1"))
        spans[1].onClick(main.window.decorView)
        val privacy = Robolectric.buildActivity(PrivacyProtocolActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(privacy.findViewById<TextView>(R.id.content).text.contains("隐私"))

        // Accepting is stored: a new MainActivity in the same test no longer asks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(100)
        assertNull(agreement(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }

    @Test
    fun decliningTheAgreementLeaves() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (agreement(main)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Declining finishes the screen but stores nothing, so the next launch shows the dialog
        // again.
        idleFor(100)
        assertTrue(main.isFinishing)
        assertNotNull(agreement(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }

    @Test
    fun notificationsOffOpenTheSettings() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // Registering a resolver for the settings action lets the app's intent resolve. With
        // notifications off, MainActivity toasts and opens those settings during setup.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Notifications" } })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("请给予通知栏推送权限以获取更好的服务", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun tabsShowTheServerDataAndFollowThePager() {
        SaveUtil.saveToSp(app, MainActivity.SP_BOOL_FIRST_LAUNCHER, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val bottom = main.findViewById<RadioGroup>(R.id.bottomLine)
        // home, installment mall, categories, and the Me page of a logged-out user
        waitFor { texts(main.window.decorView).containsAll(listOf("热租爆款", "华为Mate20", "花呗手机", "小米9", "笔记本", "未登录", "Switch 游戏机")) }

        // The pager and the radio group are kept in step both ways: checking Me selects page 3,
        // and paging to 1 checks the installment button.
        bottom.check(R.id.me)
        assertEquals(3, pager.currentItem)
        pager.currentItem = 1
        assertEquals(R.id.installment, bottom.checkedRadioButtonId)
        // The tab change sent as an event is awaited rather than asserted at once, leaving the
        // looper room to deliver it.
        EventObserver.getInstance().sendEvent(main, EventChangeMainTable(R.id.sort))
        waitFor { pager.currentItem == 2 }
        assertEquals(R.id.sort, bottom.checkedRadioButtonId)

        // The first back press only warns with a toast; a second press finishes the screen.
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    private fun agreement(main: Activity): DialogFragment? {
        // Idles 100 ms first so that a dialog shown on start has been added before the tag lookup;
        // null means no agreement is shown.
        idleFor(100)
        return (main as FragmentActivity).supportFragmentManager.findFragmentByTag("PrivacyAndServer") as DialogFragment?
    }
}

/**
 * Walks the tree depth first, collecting the trimmed text of each shown, non-empty TextView.
 * Buttons count because they are TextViews; other leaf views add nothing.
 */
fun texts(v: View): List<String> = when (v) {
    is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString().trim()) else emptyList()
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
