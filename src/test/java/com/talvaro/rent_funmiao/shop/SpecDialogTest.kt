/*
 * Tests the spec dialog that the product detail's commit button opens, up to the confirm screens.
 * The tests check rent prices, typed lengths, the chosen start date and installment periods in the
 * request beans passed onward. open builds the detail and waits for its data. If no user is signed
 * in, it taps commit once to reach the login gate and signs in as U1002, then taps commit again
 * and returns the dialog's root found by the "goods spec" tag. typeLength drives the custom-length
 * AlertDialog. Two tests change a product in State's catalogue or sign in before opening.
 */
package com.talvaro.rent_funmiao.shop

import com.talvaro.rent_funmiao.started
import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.melrono.utils.TimeUtil
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.bean.InstallmentOrderRequestParam
import com.talvaro.rent_funmiao.common.model.bean.OrderConfirmRequestBean
import com.talvaro.rent_funmiao.order.activity.InstallOrderConfirmActivity
import com.talvaro.rent_funmiao.order.activity.OrderConfirmActivity
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.State
import java.util.Calendar

/** The spec dialog from the product's 立即租用/立即购买 button up to the confirm screens. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SpecDialogTest {
    private fun open(id: String, sellType: Int): Pair<ProductDetailActivity, View> {
        val d = Ui.detail(id, sellType)
        // The commit button acts on the loaded product, so the test waits for mData.
        waitFor { d.mData != null }
        // While signed out, the first commit tap goes to LoginActivity instead of opening the
        // dialog.
        if (!UserManager.instance.isLogin()) {   // login gate
            Ui.tapId(Ui.root(d), R.id.commit)
            started(LoginActivity::class.java)
            signIn("U1002")
        }
        Ui.tapId(Ui.root(d), R.id.commit)
        return Pair(d, Ui.dialogRoot(d, "goods spec"))
    }

    /**
     * Reads the text of the first view with this id anywhere under v, whether or not it is shown.
     * The cast fails if that view is not a TextView.
     */
    private fun text(v: View, id: Int) = Ui.views(v).first { it.id == id }.let { (it as android.widget.TextView).text.toString() }

    private fun typeLength(v: View, days: String) {
        // Taps the custom-length entry. Once "自定义" is no longer shown, it taps instead the last
        // shown label ending in 天 that is not one of the three presets.
        Ui.tap(v, "自定义".takeIf { Ui.shown(v).contains(it) } ?: Ui.shown(v).last { it.endsWith("天") && it != "90天" && it != "30天" && it != "7天" })
        // The length input is the most recent dialog, an AlertDialog holding the rentLength field.
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.rentLength)!!.setText(days)
        // The positive button applies the typed length. Empty input gives a toast, and a length
        // above the maximum is clamped.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    @Test
    fun rentPricesForPresetAndTypedLengthAndTheStartDateReachTheConfirmRequest() {
        val (d, v) = open("P1001", 1)
        assertTrue(Ui.shown(v).containsAll(listOf("租用天数", "90天", "30天", "7天", "自定义", "起租日期", "碎屏险 ￥29.0元", "意外险 ￥49.0元")))
        // The default is 90 days at 8 per day: 8 × 90 = 720.
        assertEquals("8元/天", text(v, R.id.price)); assertEquals("720", text(v, R.id.rentFeeCount))
        Ui.tap(v, "256G")
        Ui.tap(v, "30天")   // preset: 12/day × 30, buy-out tier 30 (5900) less the rent
        assertEquals("12元/天", text(v, R.id.price)); assertEquals("360", text(v, R.id.rentFeeCount)); assertEquals("5540", text(v, R.id.buyPrice))
        typeLength(v, "")
        assertEquals("请输入租赁日期", Ui.toast())
        // 500 is above the longest preset of 90, so the length becomes 90 and a toast says so.
        typeLength(v, "500")   // clamped to the longest preset
        assertEquals("输入的天数大于最大天数,自动调整为90天", Ui.toast())
        typeLength(v, "20")   // typed: the 7-day price (18/day) × 20
        assertEquals("18元/天", text(v, R.id.price)); assertEquals("360", text(v, R.id.rentFeeCount))
        // Shown labels ending in 号 are the selectable start dates, in order.
        val dates = Ui.views(v).filterIsInstance<android.widget.TextView>().filter { it.isShown && it.text.endsWith("号") }
        // The third date is picked by clicking its nearest clickable ancestor.
        dates[2].let { var p: View = it; while (!p.isClickable) p = p.parent as View; p.performClick() }
        waitFor { true }
        assertEquals(View.INVISIBLE, Ui.views(v).first { it.id == R.id.securityHint }.visibility)   // both services ticked at first
        (Ui.find(v, "碎屏险 ￥29.0元").parent as View).findViewById<View>(R.id.checkbox).performClick()
        Ui.tapId(v, R.id.commit)
        val req = started(OrderConfirmActivity::class.java).getSerializableExtra("orderConfirmRequestWrapper") as OrderConfirmRequestBean
        // The third date lies three days ahead, so the first selectable date is tomorrow.
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1 + 2) }
        assertEquals(TimeUtil.dateToString(c.time, "yyyy-MM-dd"), req.start)
        // The end date is start + 19 days, so the range covers the 20 typed days inclusively.
        c.add(Calendar.DAY_OF_YEAR, 19)
        assertEquals(TimeUtil.dateToString(c.time, "yyyy-MM-dd"), req.end)
        // 20 days × 18 = 360. Only the remaining service's id, "2", is sent.
        assertEquals(20, req.duration); assertEquals(360.0, req.totalRent, 0.001); assertEquals("2", req.serviceIds)
        assertEquals("P1001", req.productId)
        assertEquals("已选择：银 256G 7天", text(Ui.root(d), R.id.spec))   // the choice comes back to the product
    }

    @Test
    fun installmentPeriodSurvivesASpecChangeAndTheReopenedDialogKeepsTheSku() {
        signIn("U1002")
        val (d, v) = open("H2001", 2)
        assertEquals("￥5099元", text(v, R.id.price))
        // Picks the 6-period option first, then changes the configuration. The next checks show
        // that the period choice survives.
        Ui.tap(v, Ui.shown(v).first { it.contains("*6期") })
        Ui.tap(v, "128G")
        assertEquals("￥5499元", text(v, R.id.price))
        // The 6-period option keeps the selected colour after the switch to 128G.
        assertTrue(Ui.shown(v).toString(), Ui.views(v).filterIsInstance<android.widget.TextView>().any { it.text.contains("*6期") && it.currentTextColor == d.resources.getColor(R.color.colorPrimary) })
        Ui.tapId(v, R.id.close)
        // Closing and reopening the dialog keeps 128G selected, shown by its text colour.
        Ui.tapId(Ui.root(d), R.id.commit)   // reopened: still 128G, and a period picked there keeps it
        val again = Ui.dialogRoot(d, "goods spec")
        assertEquals(d.resources.getColor(R.color.colorPrimary), Ui.find(again, "128G").currentTextColor)
        Ui.tap(again, Ui.shown(again).first { it.contains("*12期") })
        assertEquals("￥5499元", text(again, R.id.price))
        Ui.tapId(again, R.id.commit)
        val req = started(InstallOrderConfirmActivity::class.java).getSerializableExtra("orderConfirmRequestParam") as InstallmentOrderRequestParam
        assertEquals("12", req.totalPeriods); assertEquals("H2001", req.productId)
        // The request carries the id of the second SKU, the 128G configuration picked above.
        assertEquals(d.mData!!.skus!![1].id.toString(), req.skuId)
    }

    @Test
    fun aLatePeriodFollowsASwitchToAConfigurationWithFewerPeriods() {
        signIn("U1002")
        // Index 2 of the 128G price list is removed before the dialog opens.
        State.get().catalogue.product("H2001").skus[1].hbStageFeeList.removeAt(2)   // 128G: 3期 and 6期 only
        val (_, v) = open("H2001", 2)
        // 12 periods are picked on the default configuration. The switch to 128G, which lacks 12,
        // must move the choice.
        Ui.tap(v, Ui.shown(v).first { it.contains("*12期") })
        Ui.tap(v, "128G")
        Ui.tapId(v, R.id.commit)
        val req = started(InstallOrderConfirmActivity::class.java).getSerializableExtra("orderConfirmRequestParam") as InstallmentOrderRequestParam
        // The request gets 6, the longest period 128G still offers.
        assertEquals("6", req.totalPeriods)
    }
}
