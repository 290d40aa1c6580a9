/*
 * Robolectric tests that drive the rental order jobs through the app's real activities, fragments
 * and dialogs, then check both what the screens show and the order state the server routes report
 * through `RentalOrderRoutes.orderIds`. Each test signs in U1001 and pauses the choreographer, so
 * screens advance only inside `waitForFrames`, which every helper uses after a click or launch
 * until the awaited view, dialog, row or toast appears. Navigation is followed by hand: the next
 * started intent is taken from the shadow of the current activity and launched with `open`, and
 * picked results are fed back with `receiveResult`. Some tests edit the shared `State` and
 * `Orders` data before opening a screen, so that screen loads the changed data.
 */
package com.talvaro.rent_funmiao.rental

import com.talvaro.rent_funmiao.runningAnimations
import com.talvaro.rent_funmiao.signIn
import com.talvaro.rent_funmiao.waitForFrames
import android.Manifest
import android.animation.AnimationHandler
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.app.EventObserver
import com.melrono.app.module.ModuleLife
import com.melrono.net.Request
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseMyOrder
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.order.activity.*
import com.talvaro.rent_funmiao.order.fragment.OrderFragment
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.texts
import com.talvaro.rent_funmiao.idleFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.Orders
import standin.server.RentalOrderRoutes
import standin.server.State

/** The rental order jobs from the app's screens against the stand-in server. */
@RunWith(AppRunner::class)
class RentalOrderTest {
    /**
     * Runs before every test: the user signed in here is the one `ids` and the address filter
     * below query, so the two must stay U1001.
     */
    @Before
    fun setUp() {
        signIn("U1001")
        // frames only as the clock moves: the detail's countdowns run for days
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Collects every text under the activity's decor view; the assertions compare these lists as a
     * whole or search them for an entry.
     */
    private fun shown(a: Activity) = texts(a.window.decorView)
    /**
     * The dialog overload fails with a null-pointer error if the dialog has no window yet.
     */
    private fun shown(d: android.app.Dialog) = texts(d.window!!.decorView)
    /**
     * Text of the most recent toast, or null when none was shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Asks the server routes which of U1001's orders now have this status, so a test checks the
     * stored state and not only the screen.
     */
    private fun ids(status: String) = RentalOrderRoutes.orderIds("U1001", status)

    /**
     * Robolectric's `nextStartedActivity` consumes the intent, so a second call returns the
     * following start, or null if there is none.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity
    /**
     * Asserts the intent targets `cls` before building it with `setup()` (create, start, resume),
     * so a wrong navigation fails here and not as a later cast error.
     */
    private fun <T : Activity> open(i: Intent, cls: Class<T>): T {
        assertEquals(cls.name, i.component!!.className)
        return Robolectric.buildActivity(cls, i).setup().get()
    }
    private fun <T : Activity> next(from: Activity, cls: Class<T>) = open(started(from), cls)
    /**
     * `performClick` returns true only when a click listener ran, so a view without one fails the
     * test.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())
    /**
     * Resets the toast record first, so an earlier toast cannot satisfy the wait; e.g. the two
     * payment clicks in `payUnpaidOrderCancelledThenPaid` each return their own text.
     */
    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        waitForFrames { toast() != null }
        return toast()
    }

    /** Taps the positive button of the dialog on top. */
    private fun confirmDialog() {
        // The dialog may show only after a server answer, so wait for it; the cast fails if the
        // top dialog is not a support AlertDialog.
        waitForFrames { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
    /**
     * Waits until the DialogFragment with this tag shows its dialog, then returns the fragment's
     * view, or the dialog's decor view when the fragment has none.
     */
    private fun dialogView(a: FragmentActivity, tag: String): View {
        waitForFrames { (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        val f = a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        return f.view ?: f.dialog!!.window!!.decorView
    }

    /** MainActivity → 我的 → a badge or 订单 → the order list. */
    private fun openOrders(badge: Int): OrderListActivity {
        // A fresh MainActivity; if the privacy dialog tagged PrivacyAndServer is present it is
        // accepted so it does not cover the tabs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.supportFragmentManager.findFragmentByTag("PrivacyAndServer") as DialogFragment?)
                ?.let { (it.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        // The 我的 tab; the badge is awaited because it appears only once that page has laid out.
        main.findViewById<View>(R.id.me).performClick()
        waitForFrames { main.findViewById<View>(badge)?.isShown == true }
        click(main, badge)
        // The badge or 订单 button must start OrderListActivity, or `open` fails.
        return next(main, OrderListActivity::class.java)
    }

    /**
     * OrderListActivity holds OrderFragment pages; the one with `mSellType` 1 is the rental page
     * every list test uses, awaited until its view exists.
     */
    private fun rentPage(list: OrderListActivity): OrderFragment {
        waitForFrames { list.supportFragmentManager.fragments.any { it is OrderFragment && it.mSellType == 1 && it.view != null } }
        return list.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.mSellType == 1 }
    }
    /**
     * Matches the child list whose first `mType` entry equals `status`; a null `status` matches a
     * list whose `mType` is null or empty, which is the all-orders tab.
     */
    private fun tab(list: OrderListActivity, status: String?): RecyclerView {
        val rent = rentPage(list)
        // A lambda rather than a value, so each frame looks at the fragments attached by then.
        val tab = { rent.childFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull { it.mType?.firstOrNull() == status && it.view != null } }
        waitForFrames { tab() != null }
        return tab()!!.requireView().findViewById(R.id.list)
    }
    @Suppress("UNCHECKED_CAST")
    private fun orders(rv: RecyclerView) = (rv.adapter as BaseRecyAdapter<ResponseMyOrder>).data
    /**
     * Waits until the order is loaded, scrolls to it and waits for its holder, since RecyclerView
     * binds only rows in view.
     */
    private fun row(rv: RecyclerView, id: String): View {
        waitForFrames { orders(rv).any { it.orderId == id } }
        val pos = orders(rv).indexOfFirst { it.orderId == id }
        rv.scrollToPosition(pos)
        waitForFrames { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    /**
     * Button texts in layout order; tests compare whole lists, so both order and count matter.
     */
    private fun rowButtons(v: View) = texts(v.findViewById(R.id.actionButtonLayout))

    /** The detail screen as a list row opens it. */
    private fun detail(id: String): OrderDetailActivity {
        // Opens the detail with the same `id` extra a list row sends; `orderNum` showing the id
        // marks the detail answer as loaded.
        val d = open(Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("id", id), OrderDetailActivity::class.java)
        waitForFrames { d.findViewById<TextView>(R.id.orderNum).text == id }
        return d
    }
    private fun statusOf(d: Activity) = d.findViewById<TextView>(R.id.status).text.toString()
    private fun bottom(d: Activity) = texts(d.findViewById(R.id.bottomLine))

    /** P1001's 立即租用 and the spec dialog's commit: the confirm screen, loaded. */
    private fun confirmScreen(): OrderConfirmActivity {
        // Product P1001 as a rental (`sellType` 1): the price ending in 元/天 marks it loaded, and
        // commit opens the spec dialog tagged "goods spec".
        val product = open(Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                .putExtra("id", "P1001").putExtra("sellType", 1), ProductDetailActivity::class.java)
        waitForFrames { shown(product).any { it.endsWith("元/天") } }
        click(product, R.id.commit)
        dialogView(product, "goods spec").findViewById<View>(R.id.commit).performClick()
        // The spec dialog's commit must start OrderConfirmActivity; `realPay` starting with ￥
        // marks its price data as loaded.
        val confirm = next(product, OrderConfirmActivity::class.java)
        waitForFrames { confirm.findViewById<TextView>(R.id.realPay).text.startsWith("￥") }
        return confirm
    }

    /** Opens the address list from [from] and picks the row showing [street]. */
    private fun pickAddress(confirm: Activity, from: Int, street: String) {
        // Keeps the pick intent so the result returned below matches the request the confirm
        // screen made.
        click(confirm, from)
        val pick = started(confirm)
        val addresses = open(pick, AddressListActivity::class.java)
        val arv = addresses.findViewById<RecyclerView>(R.id.list)
        waitForFrames { texts(arv).any { it.contains(street) } }
        (0 until arv.childCount).map { arv.getChildAt(it) }.first { texts(it).any { t -> t.contains(street) } }.performClick()
        // Picking a row finishes the list, and its result intent carries the chosen address back.
        assertTrue(addresses.isFinishing)
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).resultIntent)
    }

    @Test
    fun confirmPickAddressTickAgreementAndCommitLeavesTheOrderUnpaid() {
        // PayTask is not set paid in this test, so commit ends with a cancelled payment.
        val confirm = confirmScreen()
        val s = shown(confirm)
        assertTrue(s.contains("去认证"))                              // real-name row of an unverified user
        assertTrue(s.any { it.contains("建国路88号") })                // the default address
        // breakdown: first period 240 less the shop coupon 50 plus the ticked add-on service 78, the rest in two periods
        assertTrue(s.containsAll(listOf("￥240.00", "-￥50.00", "￥240.00*2期", "78", "￥268.00")))
        // the agreement is not ticked yet: commit stays off
        assertFalse(confirm.findViewById<View>(R.id.commit).isEnabled)

        pickAddress(confirm, R.id.addressLayout, "天河路385号")
        assertTrue(shown(confirm).any { it.contains("天河路385号") })

        confirm.findViewById<CheckBox>(R.id.protocolCheck).performClick()
        assertTrue(confirm.findViewById<View>(R.id.commit).isEnabled)
        // Even with the payment cancelled, commit creates the order: confirm finishes, the detail
        // opens with the new id, and the server lists it as WAITING_PAYMENT.
        assertEquals("取消支付", toastAfter { click(confirm, R.id.commit) })
        assertTrue(confirm.isFinishing)
        val d = next(confirm, OrderDetailActivity::class.java)
        val id = d.intent.getStringExtra("id")
        waitForFrames { statusOf(d) == "待支付" }
        assertTrue(ids("WAITING_PAYMENT").contains(id))
        assertTrue(d.findViewById<TextView>(R.id.address).text.contains("天河路385号"))
    }

    @Test
    fun withoutAnAddressTheAgreementTickedFirstThenAPickedAddressEnablesCommit() {
        Orders.get()   // the seeded orders keep their addresses
        // Only U1001's addresses are removed and kept in `mine` so they can be put back later.
        val mine = State.get().addresses.filter { it.uid == "U1001" }
        State.get().addresses.removeAll(mine)
        val confirm = confirmScreen()
        // With no address the confirm screen shows the `noAddress` placeholder instead of an
        // address row.
        assertTrue(confirm.findViewById<View>(R.id.noAddress).isShown)
        confirm.findViewById<CheckBox>(R.id.protocolCheck).performClick()
        // The ticked agreement alone leaves commit off; it turns on only once an address is also
        // picked.
        assertFalse(confirm.findViewById<View>(R.id.commit).isEnabled)
        State.get().addresses.addAll(mine)   // as if added in the list the placeholder opens
        pickAddress(confirm, R.id.noAddress, "天河路385号")
        assertTrue(confirm.findViewById<View>(R.id.commit).isEnabled)
    }

    @Test
    fun listTabsPageAndShowEachRowsButtons() {
        // `orderBtn` opens the list on the all-orders tab, awaited through `tab(list, null)`.
        val list = openOrders(R.id.orderBtn)
        val all = tab(list, null)
        waitForFrames { orders(all).size == 10 }
        // Paging trace: the first page gives 10 rows, scrolling to row 9 loads the second page
        // (20), and scrolling to row 19 loads the last one (21).
        all.scrollToPosition(9)
        waitForFrames { orders(all).size == 20 }
        all.scrollToPosition(19)
        waitForFrames { orders(all).size == 21 }                            // RS01-RS21, 10 a page
        val unpaid = tab(list, "WAITING_PAYMENT")
        waitForFrames { orders(unpaid).isNotEmpty() }
        // The 待支付 tab holds two statuses: unpaid rentals and buyouts waiting for the user's
        // payment.
        assertEquals(setOf("WAITING_PAYMENT", "ORDER_BUYOUT_WAIT_USER_PAY"), orders(unpaid).map { it.status }.toSet())
        // An unpaid rental (RS01) offers cancel and pay, while a buyout awaiting payment (RS02)
        // offers its bill and the buyout itself.
        assertEquals(listOf("联系客服", "取消订单", "立即付款"), rowButtons(row(unpaid, "RS01")))
        assertEquals(listOf("联系客服", "分期账单", "买断"), rowButtons(row(unpaid, "RS02")))
        val renting = tab(list, "WAITING_GIVE_BACK")
        // Both rows are renting; only RS08 offers 申请买断, so the buttons follow each order's data as
        // well as its status.
        assertEquals(listOf("联系客服", "申请归还", "申请买断", "续租", "分期账单"), rowButtons(row(renting, "RS08")))
        assertEquals(listOf("联系客服", "申请归还", "续租", "分期账单"), rowButtons(row(renting, "RS09")))
        assertTrue(rowButtons(row(tab(list, "WAITING_USER_RECEIVE_CONFIRM"), "RS06")).contains("确认收货"))
        // Tapping an overdue row opens its detail, which must show 已逾期.
        row(tab(list, "ORDER_OVERDUE"), "RS16").performClick()
        val d = next(list, OrderDetailActivity::class.java)
        waitForFrames { statusOf(d) == "已逾期" }
    }

    @Test
    fun badgeOpensItsTab() {
        // The renting-count badge opens the list with the 租用中 tab already selected.
        val list = openOrders(R.id.rentingCountLayout)
        val rent = rentPage(list)
        val tabs = rent.requireView().findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout)
        assertEquals("租用中", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    @Test
    fun detailShowsEachStatusWithCountdownsAndBill() {
        // Checks one order per status: its countdown text, bottom buttons and status-specific
        // sections.
        val unpaid = detail("RS01")
        waitForFrames { unpaid.findViewById<TextView>(R.id.countdown).text.contains("后将自动取消") }
        assertEquals(listOf("取消订单", "立即付款"), bottom(unpaid))
        assertEquals("待支付", statusOf(unpaid))
        waitForFrames { unpaid.findViewById<TextView>(R.id.payCount).text.startsWith("￥") }
        val renting = detail("RS08")
        waitForFrames { renting.findViewById<TextView>(R.id.countdown).text.contains("租期结束") }
        assertEquals(listOf("联系客服", "分期账单", "申请买断", "归还"), bottom(renting))
        val receiving = detail("RS06")
        waitForFrames { receiving.findViewById<View>(R.id.expressLayout).isShown }
        assertTrue(receiving.findViewById<TextView>(R.id.latestExpressContent).text.isNotEmpty())
        assertEquals(listOf("联系客服", "分期账单", "确认收货"), bottom(receiving))
        val bought = detail("RS19")
        assertEquals("订单完成", statusOf(bought))
        assertTrue(bought.findViewById<View>(R.id.buyoutLayout).isShown)
        val settling = detail("RS15")
        // Safe call, as the view may not be found before the settlement data is bound; RS15's
        // damage fee is expected as ￥50.00.
        waitForFrames { settling.findViewById<TextView>(R.id.damagePay)?.text == "￥50.00" }
        // A settlement waiting for the user offers only the change request and confirm-and-pay.
        assertEquals(listOf("申请修改", "确认结算并支付"), bottom(settling))
    }

    @Test
    fun countdownsStopOnReloadAndWhenTheDetailCloses() {
        // Baseline animation count; each detail with a countdown must add exactly one and remove
        // it when destroyed.
        val idle = AnimationHandler.getAnimationCount()
        for ((id, text) in listOf("RS01" to "后将自动取消", "RS08" to "租期结束")) {
            val screen = Robolectric.buildActivity(OrderDetailActivity::class.java,
                    Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("id", id)).setup()
            val countdown = screen.get().findViewById<TextView>(R.id.countdown)
            waitForFrames { countdown.text.contains(text) }
            // The order id is the assertion message, so a failure names the order that leaked or
            // missed its countdown.
            assertEquals(id, idle + 1, runningAnimations())
            // a reload, as the cancel dialog and the review screen ask for one
            EventObserver.getInstance().sendEvent(screen.get(), EventRefreshPage(OrderDetailActivity::class.java))
            // Waits for the reloaded screen to show its countdown again; the count must still be
            // one above the baseline, so a reload replaces the countdown rather than adding a
            // second.
            waitForFrames { countdown.isShown }
            assertEquals(id, idle + 1, runningAnimations())
            // Driving the lifecycle down to destroy must cancel the running countdown, bringing
            // the count back to the baseline.
            screen.pause().stop().destroy()
            assertEquals(id, idle, AnimationHandler.getAnimationCount())
        }
    }

    @Test
    fun payUnpaidOrderCancelledThenPaid() {
        val d = detail("RS01")
        // A cancelled payment changes nothing: the status stays 待支付 and the server still lists
        // RS01 as unpaid.
        assertEquals("取消支付", toastAfter { click(d, R.id.pay) })
        assertEquals("待支付", statusOf(d))
        assertTrue(ids("WAITING_PAYMENT").contains("RS01"))
        // From here PayTask reports success, so the next pay click completes and the order moves
        // to 待发货.
        PayTask.setPaid(true)
        assertEquals("支付成功", toastAfter { click(d, R.id.pay) })
        waitForFrames { statusOf(d) == "待发货" }
    }

    @Test
    fun cancelWithReason() {
        val d = detail("RS01")
        click(d, R.id.cancel)
        val v = dialogView(d, "cancel")
        val group = v.findViewById<RadioGroup>(R.id.cancelCause)
        (group.getChildAt(1) as RadioButton).performClick()
        assertEquals("取消成功", toastAfter { confirmDialog() })
        waitForFrames { statusOf(d) == "用户取消订单" }
        // The cancel is stored: the server lists RS01 as USER_CANCELED_CLOSED.
        assertTrue(ids("USER_CANCELED_CLOSED").contains("RS01"))
    }

    @Test
    fun confirmReceipt() {
        val d = detail("RS06")
        // Confirming receipt through the dialog moves RS06 from awaiting receipt to 租赁中.
        click(d, R.id.received)
        assertEquals("收货成功", toastAfter { confirmDialog() })
        waitForFrames { statusOf(d) == "租赁中" }
    }

    @Test
    fun expressTracking() {
        val d = detail("RS06")
        waitForFrames { d.findViewById<View>(R.id.expressLayout).isShown }
        click(d, R.id.expressLayout)
        val e = next(d, OrderExpressActivity::class.java)
        val before = shown(e)
        // The prefix 运单编号： is five characters, so a length above five means a waybill number
        // follows it.
        assertTrue(before.any { it.startsWith("运单编号：") && it.length > 5 })
        click(e, R.id.refresh)
        // After a refresh every earlier text is still shown and the trace list has rows.
        waitForFrames { shown(e).containsAll(before) && e.findViewById<RecyclerView>(R.id.list).childCount > 0 }
    }

    @Test
    fun returnNeedsAddressCompanyAndNumber() {
        // Return flow checks its fields in order: address, then company, then number, each missing
        // one giving its own toast.
        val d = detail("RS09")
        click(d, R.id.back)
        val req = started(d)
        val back = open(req, OrderBackActivity::class.java)
        assertEquals("请选择归还地址", toastAfter { click(back, R.id.commit) })
        click(back, R.id.backAddressLayout)
        val pick = started(back)
        // Picks the first return address listed and hands the result back to the return screen.
        val addresses = open(pick, OrderBackAddressActivity::class.java)
        val arv = addresses.findViewById<RecyclerView>(R.id.list)
        waitForFrames { arv.childCount > 0 }
        arv.getChildAt(0).performClick()
        shadowOf(back).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).resultIntent)
        assertTrue(back.findViewById<TextView>(R.id.receiverAndPhone).text.isNotEmpty())
        assertEquals("请选择物流公司", toastAfter { click(back, R.id.commit) })
        click(back, R.id.expressCompanyLayout)
        val dv = dialogView(back, "express company")
        val picker = dv.findViewById<NumberPicker>(R.id.numberPicker)
        // `maxValue` 2 means three companies (0 to 2); index 1 is expected to show as 中通快递.
        waitForFrames { picker.maxValue == 2 }
        picker.value = 1
        dv.findViewById<View>(R.id.commit).performClick()
        assertEquals("中通快递", back.findViewById<TextView>(R.id.expressCompany).text)
        assertEquals("请输入物流单号", toastAfter { click(back, R.id.commit) })
        back.findViewById<EditText>(R.id.expressNo).setText("ZT1234567890")
        assertEquals("归还成功", toastAfter { click(back, R.id.commit) })
        assertTrue(back.isFinishing)
        // Passes the return screen's result to the detail, which reloads: RS09 leaves 租赁中 and the
        // server lists it as WAITING_BUSINESS_RECEIVE_CONFIRM.
        shadowOf(d).receiveResult(req, shadowOf(back).resultCode, shadowOf(back).resultIntent)
        waitForFrames { statusOf(d) != "租赁中" }
        assertTrue(ids("WAITING_BUSINESS_RECEIVE_CONFIRM").contains("RS09"))
    }

    @Test
    fun noExpressCompanyToPickLeavesTheChoiceOpen() {
        Orders.get()   // the seeded returns keep their companies
        // Clears the company list only after `Orders.get()` has seeded the returns.
        State.get().expressCompanies.clear()
        val d = detail("RS09")
        click(d, R.id.back)
        val back = open(started(d), OrderBackActivity::class.java)
        // Company text before opening the picker, compared after the empty pick.
        val company = back.findViewById<TextView>(R.id.expressCompany).text.toString()
        click(back, R.id.expressCompanyLayout)
        val dv = dialogView(back, "express company")
        // A wall-clock wait of one second while frames keep running.
        val answered = System.currentTimeMillis() + 1000   // the empty list arrives meanwhile
        waitForFrames { System.currentTimeMillis() > answered }
        // With no companies loaded, commit closes the dialog and leaves the company text as it
        // was.
        dv.findViewById<View>(R.id.commit).performClick()
        waitForFrames { back.supportFragmentManager.findFragmentByTag("express company") == null }
        assertEquals(company, back.findViewById<TextView>(R.id.expressCompany).text.toString())
    }

    @Test
    fun renewFromTheListRow() {
        val list = openOrders(R.id.rentingCountLayout)
        // The 续租 button on RS09's row opens the renewal dialog on the list activity itself.
        row(tab(list, "WAITING_GIVE_BACK"), "RS09").findViewById<View>(R.id.renewal).performClick()
        val dv = dialogView(list, "renewal")
        waitForFrames { dv.findViewById<TextView>(R.id.rentFeeCount).text.isNotEmpty() }
        // Once the rent fee is shown, the dialog's commit starts RenewalOrderActivity.
        dv.findViewById<View>(R.id.commit).performClick()
        val renew = next(list, RenewalOrderActivity::class.java)
        waitForFrames { renew.findViewById<TextView>(R.id.realPay).text.isNotEmpty() }
        assertFalse(renew.findViewById<View>(R.id.commit).isEnabled)   // agreement not ticked
        renew.findViewById<CheckBox>(R.id.protocolCheck).performClick()
        assertEquals("取消支付", toastAfter { click(renew, R.id.commit) })
        assertTrue(renew.isFinishing)
        // A cancelled renewal payment leaves RS09 still WAITING_GIVE_BACK.
        assertTrue(ids("WAITING_GIVE_BACK").contains("RS09"))
    }

    @Test
    fun applyBuyout() {
        val d = detail("RS08")
        click(d, R.id.buyoutApply)
        waitForFrames { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The buyout dialog states the price before the user confirms.
        assertTrue(shown(ShadowDialog.getLatestDialog()).any { it.startsWith("当前该产品的买断价格为：") })
        assertEquals("申请成功", toastAfter { confirmDialog() })
        // After a confirmed request the detail shows the order waiting for the shop.
        waitForFrames { statusOf(d) == "申请买断待商家确认" }
    }

    @Test
    fun payBuyoutFromDepositOrThroughAlipay() {
        // RS02's deposit covers the buyout, so pay finishes the buyout screen without Alipay and
        // the order completes.
        val covered = detail("RS02")
        click(covered, R.id.buyout)
        val b = next(covered, BuyoutActivity::class.java)
        waitForFrames { b.findViewById<TextView>(R.id.payCount).text.isNotEmpty() }
        assertTrue(toastAfter { click(b, R.id.pay) }.startsWith("押金大于买断金额"))
        assertTrue(b.isFinishing)
        waitForFrames { statusOf(covered) == "订单完成" }
        // RS03 is not covered: payment goes through Alipay, and a cancelled one keeps it
        // ORDER_BUYOUT_WAIT_USER_PAY.
        val notCovered = detail("RS03")
        click(notCovered, R.id.buyout)
        val b3 = next(notCovered, BuyoutActivity::class.java)
        waitForFrames { b3.findViewById<TextView>(R.id.payCount).text.isNotEmpty() }
        assertEquals("取消支付", toastAfter { click(b3, R.id.pay) })
        assertTrue(ids("ORDER_BUYOUT_WAIT_USER_PAY").contains("RS03"))
    }

    @Test
    fun rentStagesPaySelected() {
        val d = detail("RS08")
        click(d, R.id.billSegment)
        val st = next(d, InstallmentActivity::class.java)
        val unpaid = st.findViewById<RecyclerView>(R.id.repayRemainList)
        // RS08 starts with two unpaid installments.
        waitForFrames { unpaid.childCount == 2 }
        // The hint shows either the days left until repayment or the overdue notice; both are
        // accepted.
        assertTrue(st.findViewById<TextView>(R.id.hint).text.let { it.startsWith("您的还款日还有") || it == "您已逾期" })
        // Ticking the first installment shows the pay bar.
        unpaid.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertTrue(st.findViewById<View>(R.id.payLine).isShown)
        assertEquals("取消支付", toastAfter { click(st, R.id.payBtn) })
        PayTask.setPaid(true)
        assertEquals("支付成功", toastAfter { click(st, R.id.payBtn) })
        // After a successful payment one installment stays unpaid and the paid list shows two
        // rows.
        waitForFrames { unpaid.childCount == 1 && st.findViewById<RecyclerView>(R.id.paidList).childCount == 2 }
    }

    @Test
    fun settlementPay() {
        val d = detail("RS15")
        // A cancelled settlement payment keeps RS15 WAITING_SETTLEMENT_PAYMENT.
        assertEquals("取消支付", toastAfter { click(d, R.id.settlementConfirmAndPay) })
        assertTrue(ids("WAITING_SETTLEMENT_PAYMENT").contains("RS15"))
        PayTask.setPaid(true)
        assertEquals("支付成功", toastAfter { click(d, R.id.settlementConfirmAndPay) })
        // A paid settlement closes the detail, and the server then lists RS15 as ORDER_FINISH.
        assertTrue(d.isFinishing)
        waitForFrames { ids("ORDER_FINISH").contains("RS15") }
    }

    @Test
    fun settlementApplyChange() {
        val d = detail("RS15")
        click(d, R.id.applyChange)
        assertEquals("申请成功", toastAfter { confirmDialog() })
        // The change request is first checked on the server, then in the detail's reloaded data,
        // before the bottom bar is expected empty.
        waitForFrames { ids("WAITING_CONFIRM_SETTLEMENT").contains("RS15") }
        waitForFrames { d.mData?.userOrders?.status == "WAITING_CONFIRM_SETTLEMENT" }
        assertEquals(emptyList<String>(), bottom(d))
    }

    @Test
    fun contactShopOrPlatform() {
        val d = detail("RS04")
        // The platform phone arrives with the detail data, so wait for it before opening the
        // contact dialog.
        waitForFrames { d.mPlatformServicePhone.isNotEmpty() }
        click(d, R.id.connectCustomerService)
        val dv = dialogView(d, "contactService")
        val platform = dv.findViewById<TextView>(R.id.platformServicePhone).text.toString()
        val shop = dv.findViewById<TextView>(R.id.sendGoodsServicePhone).text.toString()
        assertTrue(platform.isNotEmpty() && shop.isNotEmpty())
        // Without the permission, calling the shop asks for CALL_PHONE, recorded by the activity's
        // shadow.
        dv.findViewById<View>(R.id.callSendGoodsCustomerService).performClick()
        val asked = shadowOf(d).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())
        assertEquals("请给予拨打电话权限以联系客服", toastAfter {
            // The denial is delivered by hand with the recorded request code, and the screen
            // answers with a toast.
            d.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        })
        // Once the permission is granted, calling the platform starts an ACTION_CALL intent whose
        // tel: URI holds the number the dialog showed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        dv.findViewById<View>(R.id.callPlatformPhone).performClick()
        val call = started(d)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:$platform", call.dataString)
    }
}
