/*
 * Runs installment orders through their screens: choosing a product and its period, confirming,
 * paying, listing by tab with paging, the detail actions for each status, refunds and reviews. It
 * also calls the order model directly to check refusals. Activities are built by hand with
 * Robolectric.buildActivity from the intents the app started, using next and nextIntent. The
 * server's Orders and State are then read to confirm what happened. The Choreographer is paused in
 * setUp, so every wait uses waitForFrames. call and callError send a model request and wait for
 * onComplete. Before PayTask.setPaid(true), paying ends with the 取消支付 toast.
 */
package com.talvaro.rent_funmiao.installment

import com.talvaro.rent_funmiao.runningAnimations
import com.talvaro.rent_funmiao.signIn
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.waitForFrames
import android.Manifest
import android.animation.AnimationHandler
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.app.EventObserver
import com.melrono.app.module.ModuleLife
import com.melrono.net.Request
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.bean.InstallmentOrderRequestParam
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentConfirmOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.order.activity.InstallOrderConfirmActivity
import com.talvaro.rent_funmiao.order.activity.InstallOrderDetailActivity
import com.talvaro.rent_funmiao.order.activity.InstallmentOrderApplyRefundActivity
import com.talvaro.rent_funmiao.order.activity.OrderDetailActivity
import com.talvaro.rent_funmiao.order.activity.OrderListActivity
import com.talvaro.rent_funmiao.order.activity.PublishCommentActivity
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.texts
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import standin.server.InstallmentOrderRoutes
import standin.server.Orders
import standin.server.Png
import standin.server.State

/** Installment (Huabei) order jobs through the app's screens as they join. */
@RunWith(AppRunner::class)
class InstallmentOrderJobsTest {
    /**
     * Passed to every model that the tests build directly.
     */
    private val life = ModuleLife().apply { flag = 1 }

    @Before
    fun setUp() {
        // Clears earlier toasts, so getTextOfLatestToast only sees this test's toasts.
        ShadowToast.reset()
        signIn("U1001")
        // frames come as the clock runs (see waitForFrames), so the 30-minute pay countdown does not
        // run to its end within one idle
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // Unpauses frames again so the pause does not carry into other tests.
        ShadowChoreographer.setPaused(false)
    }

    // ---- the jobs ----

    @Test
    fun confirmAndCommitFromTheSpecDialog() {
        val main = startMain()
        main.findViewById<View>(R.id.installment).performClick()
        waitForFrames { shown(main, "iPhone XR") }
        // tapRow climbs from the matched label to its list row and clicks the row.
        tapRow(find(main.window.decorView) { it.text.endsWith(" iPhone XR") })
        val product = next(ProductDetailActivity::class.java)
        waitForFrames { shown(product, "iPhone XR") }
        product.findViewById<View>(R.id.commit).performClick()
        // The spec chooser is a fragment tagged "goods spec". The test waits until its view
        // exists.
        waitForFrames { product.supportFragmentManager.findFragmentByTag("goods spec")?.view != null }
        val spec = product.supportFragmentManager.findFragmentByTag("goods spec")!!.view!!
        waitForFrames { views(spec).any { it is TextView && it.text.contains("*6期") } }
        tapRow(find(spec) { it.text.contains("*6期") })
        // The period counts as chosen only when its label takes colorPrimary.
        waitForFrames { find(spec) { it.text.contains("*6期") }.let { t -> t.currentTextColor == product.resources.getColor(R.color.colorPrimary) } }
        spec.findViewById<View>(R.id.commit).performClick()

        val confirm = next(InstallOrderConfirmActivity::class.java)
        waitForFrames { shown(confirm, "× 6期") }
        assertShown(confirm, "建国路88号", "张三", "iPhone XR")
        // real name: 去认证 opens verification and the row follows the server's status
        val realName = confirm.findViewById<TextView>(R.id.realnameStatus)
        assertEquals("未认证", realName.text.toString())
        confirm.findViewById<View>(R.id.toRealname).performClick()
        // Only the target of the intent is checked; verification is not built. The row must then
        // change to 去认证.
        assertEquals(RealNameVerifyActivity::class.java.name, nextIntent().component!!.className)
        waitForFrames { realName.text.toString() == "去认证" }
        // another address, picked in the address list
        confirm.findViewById<View>(R.id.addressLayout).performClick()
        val pick = nextIntent()
        // The address list is built from the intent the confirm screen started. Tapping a row sets
        // its result, which is then passed back to the confirm screen by hand.
        val list = Robolectric.buildActivity(AddressListActivity::class.java, pick).setup().get()
        waitForFrames { shown(list, "天河路385号") }
        tapRow(find(list.window.decorView) { it.text.contains("天河路385号") })
        shadowOf(confirm).receiveResult(pick, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // Waits until the text is shown and the confirm data also holds the new street, because
        // commit sends the data.
        waitForFrames { shown(confirm, "天河路385号") && confirm.mData?.userAddressDTO?.street?.contains("天河路") == true }

        confirm.findViewById<View>(R.id.commit).performClick()
        waitForFrames { ShadowToast.getTextOfLatestToast() == "取消支付" }
        // Cancelled payment keeps the confirm screen open.
        assertFalse(confirm.isFinishing)
        // Finds the order just made in the server's Orders and checks its periods and address.
        val made = Orders.get().install[InstallmentOrderRoutes.orderIds("U1001", 1).first()]!!
        assertEquals(6, made.totalPeriods)
        assertTrue(made.addressText.contains("天河路385号"))
        // 提交订单 again on the same screen pays the order already placed
        PayTask.setPaid(true)
        confirm.findViewById<View>(R.id.commit).performClick()
        waitForFrames { confirm.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // After payment, the stored order has status 5.
        assertEquals(5, made.status)
    }

    @Test
    fun listByTabWithPagingThenDetail() {
        placeOrder() // an 11th order: the 全部订单 tab needs a second page
        val main = startMain()
        main.findViewById<View>(R.id.me).performClick()
        waitForFrames { shown(main, "13800000000") }
        main.findViewById<View>(R.id.orderBtn).performClick()
        val orders = next(OrderListActivity::class.java)
        orders.findViewById<View>(R.id.installment).performClick()
        waitForFrames { orders.findViewById<ViewPager>(R.id.viewPager).currentItem == 0 }
        // Picks the installment page by its sellType argument of 2.
        val pages = orders.supportFragmentManager.fragments.first { it.arguments?.getInt("sellType") == 2 }
        val tabs = pages.view!!.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("全部订单", "待付款", "待发货", "待收货", "待评价"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val tab = pages.view!!.findViewById<ViewPager>(R.id.viewPager).adapter as CommonFragmentViewPagerAdapter
        // Takes tab 0's fragment from the pager adapter. rows then finds that fragment's
        // RecyclerView.
        val all = tab.getItem(0)
        // The first page gives 10 rows. Scrolling to index 9 binds the last row, and page 2 brings
        // the eleventh order that placeOrder added.
        waitForFrames { rows(all).adapter?.itemCount == 10 }
        rows(all).scrollToPosition(9) // binding the last row asks for page 2
        waitForFrames { rows(all).adapter?.itemCount == 11 }

        tabs.getTabAt(3)!!.select()
        val receiving = tab.getItem(3)
        waitForFrames { rows(receiving).adapter?.itemCount == 2 }
        val first = texts(rows(receiving).getChildAt(0))
        // The row's texts are the failure message, so a failure shows what the row held.
        assertTrue(first.toString(), first.containsAll(listOf("待收货", "确认收货", "联系客服")))

        tapRow(rows(receiving).getChildAt(0))
        val detail = next(InstallOrderDetailActivity::class.java)
        waitForFrames { shown(detail, "待用户确认收货", "HS05") }
    }

    @Test
    fun payUnpaidOrder() {
        val detail = detail("HS01")
        assertShown(detail, "待支付", "后将自动取消，请尽快支付", "取消订单", "立即付款")
        detail.findViewById<View>(R.id.pay).performClick()
        waitForFrames { ShadowToast.getTextOfLatestToast() == "取消支付" }
        // A cancelled payment leaves HS01 at status 1 on the server.
        assertEquals(1, Orders.get().install["HS01"]!!.status)

        PayTask.setPaid(true)
        detail.findViewById<View>(R.id.pay).performClick()
        waitForFrames { shown(detail, "待商家发货", "申请退款") }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelWithReason() {
        val detail = detail("HS02")
        detail.findViewById<View>(R.id.cancel).performClick()
        val dialog = dialog(detail, "cancel")
        // The radio is checked directly, so the test does not depend on how the dialog lays it
        // out.
        find(dialog.window!!.decorView) { it.text == "价格不合适" }.let { (it as RadioButton).isChecked = true }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForFrames { shown(detail, "用户取消订单") }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        assertEquals("价格不合适", Orders.get().install["HS02"]!!.cancelReason)
    }

    @Test
    fun confirmReceiptOpensTheReview() {
        val detail = detail("HS05")
        // Waits for the latest logistics text before confirming receipt.
        waitForFrames { detail.findViewById<TextView>(R.id.latestExpressContent).text.isNotEmpty() }
        detail.findViewById<View>(R.id.received).performClick()
        dialog(detail, "FastDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForFrames { shown(detail, "待用户评价", "评价") }
        // Confirming receipt also starts PublishCommentActivity for the same order.
        val review = nextIntent()
        assertEquals(PublishCommentActivity::class.java.name, review.component!!.className)
        assertEquals("HS05", review.getStringExtra("orderId"))
    }

    @Test
    fun refundWithReason() {
        val detail = detail("HS03")
        detail.findViewById<View>(R.id.applyRefund).performClick()
        val refund = next(InstallmentOrderApplyRefundActivity::class.java)
        assertShown(refund, "退款金额：￥")
        refund.findViewById<View>(R.id.commit).performClick()
        // Commit with no reason chosen is refused with a toast.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast())

        refund.findViewById<View>(R.id.refundReasonContainer).performClick()
        val dialog = dialog(refund, "refundReason")
        find(dialog.window!!.decorView) { it.text == "发货太慢" }.let { (it as RadioButton).isChecked = true }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        refund.findViewById<EditText>(R.id.refundRemark).setText("等不及了")
        waitForFrames { shown(refund, "发货太慢") }
        refund.findViewById<View>(R.id.commit).performClick()
        waitForFrames { refund.isFinishing }
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast())
        // The detail screen is still open and must show the refund state.
        waitForFrames { shown(detail, "用户申请退款") }
        val order = Orders.get().install["HS03"]!!
        assertEquals("发货太慢", order.refundReason)
        assertEquals("等不及了", order.refundRemark)
    }

    @Test
    fun reviewWithStarsTextAndOnePhoto() {
        val detail = detail("HS07")
        detail.findViewById<View>(R.id.comment).performClick()
        val review = next(PublishCommentActivity::class.java)
        review.findViewById<View>(R.id.toCheck).performClick()
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast())

        review.findViewById<RatingBar>(R.id.score).rating = 4f
        review.findViewById<EditText>(R.id.content).setText("很好用")
        // the gallery app: the user allows reading the album and picks one picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        review.findViewById<View>(R.id.selectImage).performClick()
        val list = dialog(review, "FastDialog").listView
        // Row 0 of the FastDialog list starts the album pick.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val album = shadowOf(review).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        val picture = Uri.parse("content://media/external/images/media/7")
        // The content resolver returns the PNG bytes for this Uri, so the screen can read the
        // picked picture.
        shadowOf(review.contentResolver).registerInputStream(picture, Png.solid("photo", 8, 8).inputStream())
        shadowOf(review).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(picture))
        review.findViewById<View>(R.id.toCheck).performClick()
        waitForFrames { review.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        waitForFrames { shown(detail, "订单完结") }
        val comment = State.get().catalogue.comments.last()
        assertEquals(4, comment.score)
        assertEquals("很好用", comment.content)
        // The URL has no comma, so exactly one picture URL was saved.
        assertTrue(comment.picUrl.startsWith("http") && !comment.picUrl.contains(","))
    }

    // ---- rules and error paths ----

    @Test
    fun detailShowsTheButtonsOfEachStatus() {
        val buttons = listOf(R.id.cancel, R.id.pay, R.id.applyRefund, R.id.received, R.id.comment)
        for ((id, expected) in listOf("HS01" to listOf(R.id.cancel, R.id.pay), "HS03" to listOf(R.id.applyRefund),
                "HS05" to listOf(R.id.received), "HS07" to listOf(R.id.comment), "HS09" to emptyList(), "HS10" to emptyList())) {
            val d = detail(id)
            // The order id is the failure message. Each order must show exactly its listed buttons
            // out of the five.
            assertEquals(id, expected, buttons.filter { d.findViewById<View>(it).isShown })
            // Only HS05 shows the logistics block.
            assertEquals(id, id == "HS05", d.findViewById<View>(R.id.express_layout).isShown)
        }
        assertShown(detail("HS09"), "订单完结")
        assertShown(detail("HS10"), "用户取消订单")
    }

    @Test
    fun payCountdownStopsOnReloadAndWhenTheDetailCloses() {
        // Animation counts are compared with this baseline, so animators already running elsewhere
        // are not counted.
        val idle = AnimationHandler.getAnimationCount()
        val screen = Robolectric.buildActivity(InstallOrderDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), InstallOrderDetailActivity::class.java).putExtra("orderId", "HS01")).setup()
        val countdown = screen.get().findViewById<TextView>(R.id.countdown)
        waitForFrames { countdown.text.contains("后将自动取消") }
        // The pay countdown runs one animator.
        assertEquals(idle + 1, runningAnimations())
        EventObserver.getInstance().sendEvent(screen.get(), EventRefreshPage(OrderDetailActivity::class.java))
        waitForFrames { screen.get().findViewById<View>(R.id.pay).isShown }
        // Reloading after EventRefreshPage must not start a second countdown.
        assertEquals(idle + 1, runningAnimations())
        screen.pause().stop().destroy()
        // Destroying the screen must stop the countdown and bring the count back to the baseline.
        assertEquals(idle, AnimationHandler.getAnimationCount())
    }

    @Test
    fun noAddressSaysSoAndCommitsNothing() {
        val users = UserInterface_G(life)
        // Logs in a new phone user through the model, skipping the login screens.
        call<String> { users.getVerifyCode("13712345678", "login", it) }
        logIn(call<ResponseLogin> { users.login("13712345678", State.lastSmsCode("13712345678"), null, it) }!!.token)
        // Confirms the first sku of H2001 over 6 periods.
        val param = InstallmentOrderRequestParam(Orders.get().product("H2001").skus[0].id.toString(), "H2001", "6")
        val confirm = Robolectric.buildActivity(InstallOrderConfirmActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), InstallOrderConfirmActivity::class.java)
                        .putExtra("orderConfirmRequestParam", param)).setup().get()
        waitForFrames { shown(confirm, "+ 添加收货地址", "× 6期") }
        confirm.findViewById<View>(R.id.commit).performClick()
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())
        // Gives pending work one more chance to run before checking that no order was created.
        waitForFrames { true }
        assertTrue(Orders.get().installOfUser(UserManager.instance.getUid()).isEmpty())
    }

    @Test
    fun actionsOutOfTheirStatusAreRefused() {
        val model = OrderInterface_G(life)
        assertEquals("当前状态不可取消", callError { model.cancelInstallOrder("HS03", "不想租了", it) })
        assertEquals("当前状态不可确认收货", callError { model.installOrderReceived("HS01", it) })
        assertEquals("当前状态不可申请退款", callError { model.installOrderApplyRefund("HS05", "发货太慢", "", it) })
        assertEquals("当前状态不可评价", callError { model.publishInstallProductComment("HS09", 5, "好", null, it) })
        assertEquals("当前状态不可支付", callError { model.payInstallmentOrder("HS03", it) })
        // Every refused action leaves the order's status as it was.
        assertEquals(listOf(5, 1, 8, 13), listOf("HS03", "HS01", "HS05", "HS09").map { Orders.get().install[it]!!.status })
    }

    // ---- helpers ----

    private fun logIn(token: String) {
        // Stores the token, then passes the user fetched with getUserInfo to refreshUser. If that
        // call fails, refreshUser receives null.
        UserManager.instance.login(token)
        UserManager.instance.refreshUser(call<User> { UserInterface_G(life).getUserInfo(it) })
    }

    /** Confirm and submit an order of H2002 through the app's model, as the confirm screen does. */
    private fun placeOrder() {
        val model = OrderInterface_G(life)
        val sku = Orders.get().product("H2002").skus[0].id.toString()
        // Confirms over 3 periods. Its orderId, skuId and default address id feed the commit. The
        // !! fails the test when there is no confirm data or no address.
        val c = call<ResponseInstallmentConfirmOrder> { model.getInstallmentConfirmOrderInfo(sku, "H2002", "3", null, it) }!!
        call<String> { model.commitInstallmentOrder(c.skuId, c.userAddressDTO!!.id.toString(), c.orderId, "3", "", null, null, it) }
    }

    private fun detail(orderId: String): InstallOrderDetailActivity {
        val d = Robolectric.buildActivity(InstallOrderDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), InstallOrderDetailActivity::class.java).putExtra("orderId", orderId)).setup().get()
        // Returns once the detail screen shows the order id, meaning the order has loaded.
        waitForFrames { shown(d, orderId) }
        return d
    }

    /** Like AppRunner's waitForFrames, but the main looper's clock runs on about as fast as real time. */
    private fun <T> call(start: (DataListener<T>) -> Unit): T? {
        var data: T? = null
        var done = false
        // Keeps the data from the success callback and marks the call done in onComplete. A failed
        // call returns null.
        start(object : DataListener<T>() {
            override fun onDataListener(r: Request, raw: Response<T>, d: T?) { data = d }
            override fun onComplete() { done = true }
        })
        waitForFrames { done }
        return data
    }

    private fun <T> callError(start: (DataListener<T>) -> Unit): String? {
        var error: String? = null
        var done = false
        // Returns the message of the error callback, or null when the call succeeded.
        start(object : DataListener<T>(true) {
            override fun onDataListener(r: Request, raw: Response<T>, d: T?) {}
            override fun onErrorListener(r: Request, e: Exception) { error = e.message }
            override fun onComplete() { done = true }
        })
        waitForFrames { done }
        return error
    }

    /**
     * Takes the next intent started from the application, or null when none is left.
     */
    private fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Checks that the next started activity is of cls, then builds it from that intent and runs it
     * through setup.
     */
    private fun <T : Activity> next(cls: Class<T>): T {
        val intent = nextIntent()
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * True when each given string is a substring of some text in the window. For example, "HS01"
     * matches a text "订单号 HS01".
     */
    private fun shown(a: Activity, vararg t: String) = texts(a.window.decorView).let { s -> t.all { x -> s.any { it.contains(x) } } }

    private fun assertShown(a: Activity, vararg t: String) = assertTrue(texts(a.window.decorView).toString(), shown(a, *t))

    /**
     * Returns the first visible TextView that matches. Throws NoSuchElementException when none
     * does.
     */
    private fun find(root: View, match: (TextView) -> Boolean): TextView =
            views(root).filterIsInstance<TextView>().first { it.isShown && match(it) }

    /**
     * Lists the root first, then every descendant in depth-first order.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Taps the list row that holds [v]. */
    private fun tapRow(v: View) {
        var row = v
        // Climbs until the view is a direct child of a RecyclerView. Without a RecyclerView above
        // it, the cast fails at the top of the tree.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /**
     * The first RecyclerView in the fragment's view tree.
     */
    private fun rows(f: Fragment) = views(f.view!!).filterIsInstance<RecyclerView>().first()

    private fun dialog(a: FragmentActivity, tag: String): AlertDialog {
        // Waits until the DialogFragment with this tag is showing, then casts its dialog to
        // AlertDialog.
        waitForFrames { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun tapDialog(a: FragmentActivity, tag: String, which: Int) = dialog(a, tag).getButton(which).performClick()
}
