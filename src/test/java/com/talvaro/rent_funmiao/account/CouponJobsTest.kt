/*
 * Runs the coupon list and the exchange screen end to end under AppRunner. Each test signs in a
 * user and opens MyCouponActivity from the Me page, then reads what it shows. Two private
 * extensions read the names in the adapter's data and keep scrolling until a given count has
 * loaded. The first test checks the order of coupons across statuses and the exchange screen's
 * checks. It then sends RESULT_OK back to the list with receiveResult and checks that the new
 * coupon appears.
 */
package com.talvaro.rent_funmiao.account

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.started
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.person.activity.ExchangeCouponActivity
import com.talvaro.rent_funmiao.person.activity.MyCouponActivity
import com.talvaro.rent_funmiao.person.adapter.MyCouponAdapter
import com.talvaro.rent_funmiao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class CouponJobsTest {
    /**
     * Reads the names in adapter order, so assertions on this list check the order the server and
     * adapter give.
     */
    private fun MyCouponActivity.names(): List<String> {
        val rv = findViewById<RecyclerView>(R.id.list)
        return ((rv.adapter as MyCouponAdapter).data as List<ResponseCoupon>).map { it.name }
    }

    /** Scrolls down as a user does until no more pages come. */
    private fun MyCouponActivity.scrollToEnd(count: Int) {
        val rv = findViewById<RecyclerView>(R.id.list)
        // The scroll runs on every poll, so each page that gets appended has its new last row
        // bound in turn. The wait ends only once at least count names are held.
        waitFor {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            names().size >= count
        }
    }

    @Test
    fun couponsPageThroughStatusesAndAnExchangedCodeAppears() {
        signIn("U1001")
        startMain().me().tap(R.id.couponBtn)
        val list = open(MyCouponActivity::class.java)
        // unused first (shop, then platform), then used, then expired
        waitFor { list.shown().containsAll(listOf("店铺专享优惠券", "新人立减20")) }
        // Loading 4 and then asserting exactly 4 checks that scrolling to the end brings no
        // further rows.
        list.scrollToEnd(4)
        assertEquals(listOf("店铺满500减50", "新人立减20", "新人免运费5"), list.names().take(3))
        assertEquals(4, list.names().size)

        list.tap(R.id.exchange)
        // The intent that started is kept so that receiveResult below can deliver the exchange
        // result for that same request to the list.
        val ask = started(ExchangeCouponActivity::class.java)
        val ex = open(ExchangeCouponActivity::class.java, ask)
        ex.tap(R.id.commit)
        // An empty code is refused with a field error before any request is sent.
        assertEquals("请输入优惠券兑换码", ex.error(R.id.couponCode))
        ex.type(R.id.couponCode, "NOSUCHCODE")
        ex.tap(R.id.commit)
        waitFor { toasted("兑换码无效") }
        ex.type(R.id.couponCode, "WELCOME30")
        ex.tap(R.id.commit)
        waitFor { ex.isFinishing }
        assertTrue(toasted("兑换成功"))
        // Finishing with RESULT_OK is what the list needs in order to reload. The result is then
        // handed to it by hand, because the two activities are not linked by a real activity
        // stack.
        assertEquals(Activity.RESULT_OK, shadowOf(ex).resultCode)
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, null)
        waitFor { "兑换券30" in list.shown() }
        // a code is good once per user
        list.tap(R.id.exchange)
        val ex2 = open(ExchangeCouponActivity::class.java)
        ex2.type(R.id.couponCode, "WELCOME30")
        ex2.tap(R.id.commit)
        waitFor { toasted("该兑换码已使用") }
        // A refused reuse leaves the exchange screen open instead of finishing it.
        assertTrue(!ex2.isFinishing)
    }

    @Test
    fun aUserWithoutCouponsSeesTheEmptyView() {
        signIn("U1002")
        startMain().me().tap(R.id.couponBtn)
        val list = open(MyCouponActivity::class.java)
        // The match uses startsWith because the empty view's text may go on past this phrase.
        waitFor { list.shown().any { it.startsWith("当前暂无优惠券可用") } }
    }
}
