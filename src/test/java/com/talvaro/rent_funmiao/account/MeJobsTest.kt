/*
 * Checks the Me page in MainActivity for a signed-in user and a logged-out one, along with the
 * new-user gift bag page and the settings screens. Tests change the server's State directly, for
 * example a user's certStatus. They then check what the page shows after loading or after a
 * refresh. started(...) checks that a tap launched the given activity. When logged out, every
 * entry must lead to LoginActivity.
 */
package com.talvaro.rent_funmiao.account

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.started
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.person.activity.AboutUsActivity
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.person.activity.MyCouponActivity
import com.talvaro.rent_funmiao.person.activity.PrivacyProtocolActivity
import com.talvaro.rent_funmiao.person.activity.QaActivity
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity
import com.talvaro.rent_funmiao.person.activity.SettingsActivity
import com.talvaro.rent_funmiao.product.activity.SupportGetGiftBagWebActivity
import com.talvaro.rent_funmiao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.RentalOrderRoutes
import standin.server.State

@RunWith(AppRunner::class)
class MeJobsTest {
    @Test
    fun mePageShowsTheUserAndRefreshesOnPull() {
        // Set before signing in, so the first load of the page already sees this status.
        State.get().users["U1001"]!!.certStatus = 4
        signIn("U1001")
        val me = startMain().me()
        // The count is read from the server's orders, so the badge check holds whatever the seeded
        // data is.
        val unpaid = RentalOrderRoutes.orderIds("U1001", "WAITING_PAYMENT").size
        waitFor { me.shown().containsAll(listOf("13800000000", "认证不一致")) }
        me.tap(R.id.realNameBtn)
        tapInDialog("重新认证")
        started(RealNameVerifyActivity::class.java)
        waitFor { me.view!!.findViewById<View>(R.id.unpaidCountLayout).visibility == View.VISIBLE }
        // The badge is capped: 12 unpaid orders show "9+", while 3 show "3".
        assertEquals(if (unpaid > 9) "9+" else "$unpaid", me.view!!.findViewById<TextView>(R.id.unpaidCount).text.toString())
        waitFor { me.view!!.findViewById<RecyclerView>(R.id.recommendList).adapter!!.itemCount > 0 }

        // the server's state changes; a pull shows it
        State.get().users["U1001"]!!.certStatus = 2
        val refresh = me.view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)
        assertTrue(refresh.isEnabled)
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh without a pull gesture. If the support library
        // renamed the field, this line would fail.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { "已实名" in me.shown() }
        // verified: the entry no longer opens the verification
        me.tap(R.id.realNameBtn)
        // A null next intent means the tap launched no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        me.tap(R.id.msgBtn)
        assertTrue(toasted("未开发，敬请期待"))
    }

    @Test
    fun loggedOutEntriesOpenTheLoginScreen() {
        val main = startMain()
        val me = main.me()
        // Refresh is disabled while logged out.
        assertFalse(me.view!!.findViewById<View>(R.id.refresh).isEnabled)
        for (id in listOf(R.id.avatar, R.id.msgBtn, R.id.couponBtn, R.id.realNameBtn, R.id.identityBtn,
                R.id.addressBtn, R.id.orderBtn)) {
            // started is checked after each tap, so every entry is tested for its own launch of
            // LoginActivity.
            me.tap(id)
            started(LoginActivity::class.java)
        }
        // No entry, msgBtn included, shows the not-developed toast while logged out.
        assertFalse(toasted("未开发，敬请期待"))
        tapNewbie(main)
        started(LoginActivity::class.java)
    }

    /**
     * Sends a real DOWN then UP through the view's touch handling instead of performClick. The UP
     * comes 10 ms later and moves only 2 by 1 pixels, so it is a short, near-still touch.
     */
    private fun tapNewbie(main: android.app.Activity) {
        val newbie = main.findViewById<View>(R.id.newbie)
        newbie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        newbie.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 22f, 21f, 0))
    }

    @Test
    fun giftBagPageGrantsTheNewUserCouponsOnce() {
        signIn("U1002")
        val main = startMain()
        tapNewbie(main)
        val web = open(SupportGetGiftBagWebActivity::class.java)
        // The web page is chosen by the URL extra, which must point at newerCoupon.html.
        assertTrue(web.intent.getStringExtra("URL")!!.endsWith("newerCoupon.html"))
        // the page's buttons call the bridge: 立即领取 twice, then 去首页逛逛
        web.getGiftBag()
        waitFor { toasted("获取新人大礼包成功") }
        web.getGiftBag()
        waitFor { toasted("已领取过新人礼包") }
        web.toIndex()
        assertTrue(web.isFinishing)

        main.me().tap(R.id.couponBtn)
        val coupons = open(MyCouponActivity::class.java)
        // The coupons granted by the gift bag must be in the user's list.
        waitFor { coupons.shown().containsAll(listOf("新人立减20", "新人免运费5")) }
    }

    @Test
    fun settingsPagesAndLogout() {
        signIn("U1001")
        val me = startMain().me()
        waitFor { "13800000000" in me.shown() }
        me.tap(R.id.settingsBtn)
        val settings = open(SettingsActivity::class.java)
        settings.tap(R.id.aboutUs)
        assertTrue("v1.1.13" in open(AboutUsActivity::class.java).shown())
        settings.tap(R.id.privacyProtocol)
        val privacy = open(PrivacyProtocolActivity::class.java).findViewById<TextView>(R.id.content).text.toString()
        // The privacy screen must show the asset file's text exactly, and that text must not be
        // blank.
        val asset = RuntimeEnvironment.getApplication().assets.open("privacy_protocol.txt").reader().readText()
        assertEquals(asset, privacy)
        assertTrue(privacy.isNotBlank())
        settings.tap(R.id.userProtocol)
        // The user agreement opens WebActivity with the server's contract URL.
        assertEquals(State.get().contractUrl(), started(WebActivity::class.java).getStringExtra("URL"))
        settings.tap(R.id.toProblem)
        assertTrue("常见问题" in open(QaActivity::class.java).shown())

        // Logout opens the login screen, clears the Me page and hides the entry
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logout).visibility)
        settings.tap(R.id.logout)
        started(LoginActivity::class.java)
        assertFalse(UserManager.instance.isLogin())
        assertFalse("13800000000" in me.shown())
        // The settings screen stays open after logout, and its logout entry becomes GONE.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.logout).visibility)
        // Refresh on the Me page turns off again, as it does for a user who was never logged in.
        assertFalse(me.view!!.findViewById<View>(R.id.refresh).isEnabled)
    }
}
