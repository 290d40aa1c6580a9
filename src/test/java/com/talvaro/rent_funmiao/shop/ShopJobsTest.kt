/*
 * Drives the app's shopping screens under Robolectric through AppRunner. Tests find and tap views
 * by their visible text, then check which activities were started and with which extras, along
 * with toasts and pager positions. Ui holds the shared view-tree helpers: a depth-first flattening
 * of the tree, an exact-text lookup among shown TextViews, a tap that climbs to the nearest
 * clickable ancestor, and a wait for a tagged DialogFragment's window. Each test starts from
 * startMain or Ui.detail and waits with waitFor until server data has arrived. Some tests edit
 * State's catalogue before the first screen loads, so the app reads the changed data.
 */
package com.talvaro.rent_funmiao.shop

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.started
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.app.module.ModuleLife
import com.melrono.net.Request
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.texts
import com.talvaro.rent_funmiao.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.idleFor
import com.talvaro.rent_funmiao.common.WebFragment
import com.talvaro.rent_funmiao.common.activity.PreviewImageActivity
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.bean.BannerAction
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.product.activity.ProductCommentActivity
import com.talvaro.rent_funmiao.product.activity.SearchActivity
import com.talvaro.rent_funmiao.product.activity.SearchedProductActivity
import com.talvaro.rent_funmiao.product.activity.ShopActivity
import com.talvaro.rent_funmiao.product.fragment.SortChildFragment
import com.talvaro.rent_funmiao.product.fragment.SortFragment
import org.junit.Assert.assertFalse
import standin.server.State

/** Helpers shared by the shopping tests: the app's screens, taps by shown text, followed intents. */
object Ui {
    /**
     * Builds a depth-first, pre-order list: the view first, then each child's whole subtree in
     * child order. A leaf gives a one-element list. For example, a group holding leaf A and group
     * B (which holds C) gives [group, A, B, C].
     */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Delegates to the shared texts helper. Tests compare its result with whole lists or check it
     * with contains and containsAll.
     */
    fun shown(v: View) = texts(v)

    /**
     * Only shown TextViews count, and each text is trimmed before an exact comparison, so hidden
     * copies and padded labels are skipped. The first match in depth-first order wins. When
     * nothing matches, the AssertionError lists every text under root so the failure shows what
     * was on screen.
     */
    fun find(root: View, text: String): TextView =
            views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().trim() == text }
                    ?: throw AssertionError("no \"$text\" in ${texts(root)}")

    /** Taps the nearest clickable view holding [text]. */
    fun tap(root: View, text: String) {
        // The match is usually a label inside a row, while the click listener sits on a container
        // above it.
        var v: View = find(root, text)
        // Climbs while the view is not clickable and still has a View parent. If no ancestor is
        // clickable, the topmost View ancestor is clicked.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        // A waitFor whose condition already holds is used throughout these tests as a settle step
        // after an action and before the next assertion.
        waitFor { true }
    }

    /**
     * Looks up the view by id rather than text, which reaches icons and buttons without labels. If
     * root holds no view with this id, the null result fails the test when it is clicked.
     */
    fun tapId(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        waitFor { true }
    }

    /** The next started activity of [cls] (skipping others, such as settings screens), started. */
    fun detail(id: String, sellType: Int): ProductDetailActivity =
            Robolectric.buildActivity(ProductDetailActivity::class.java,
                    Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                            .putExtra("id", id).putExtra("sellType", sellType)).setup().get()

    /**
     * The decor view covers the whole window, so lookups include the title bar and the content
     * below it.
     */
    fun root(a: Activity): View = a.window.decorView

    /**
     * A dialog has its own window, so its views never appear under the activity's root. Waits
     * until the fragment with this tag is a DialogFragment whose dialog is showing, then returns
     * that dialog window's decor view.
     */
    fun dialogRoot(a: FragmentActivity, tag: String): View {
        waitFor { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /**
     * The most recent dialog that Robolectric's shadow recorded, of any kind.
     */
    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Text of the most recent toast, or null when none has been recorded since ShadowToast was
     * last reset.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}

/**
 * The qualifiers set a 400dp by 2400dp screen. Rows that a test looks up with isShown must be laid
 * out and visible within that area.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ShopJobsTest {
    /**
     * Index of the main pager's current page. These tests expect 0 after tapping the home tab, 1
     * after the installment tab, and 2 after toAllCategory.
     */
    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.viewPager).currentItem
    /**
     * First attached fragment that is an instance of cls. first throws NoSuchElementException if
     * there is none.
     */
    private fun frag(main: MainActivity, cls: Class<*>) = main.supportFragmentManager.fragments.first { cls.isInstance(it) }
    /**
     * Picks the SortChildFragment in SortFragment's child manager whose mType matches, such as
     * TYPE_RENT or TYPE_INSTALLMENT.
     */
    private fun child(main: MainActivity, type: Int) = frag(main, SortFragment::class.java).childFragmentManager.fragments
            .filterIsInstance<SortChildFragment>().first { it.mType == type }
    /**
     * Texts of the shown R.id.name views in tree order, which are the product titles. Comparing
     * the result with a list therefore checks both which products are shown and their order.
     */
    private fun names(v: View) = Ui.views(v).filterIsInstance<TextView>().filter { it.id == R.id.name && it.isShown }.map { it.text.toString().trim() }

    @Test
    fun homePageTabsPopupCommentsSearchAndProducts() {
        val main = startMain()
        val grid = main.findViewById<View>(R.id.productList)
        // The home grid fills asynchronously from the server, so the test waits for the first
        // title tab's two products.
        waitFor { names(grid) == listOf("iPhone X", "华为Mate20") }
        assertTrue(Ui.shown(main.findViewById(R.id.commentList)).contains("MacBook 很好用，客服态度好。"))
        // Tapping another title tab replaces the grid's products. The next line checks this right
        // after the tap.
        Ui.tap(main.findViewById(R.id.indexProductTitleList), "办公娱乐")
        assertEquals(listOf("MacBook Air", "Switch 游戏机"), names(grid))
        // allCategory opens a category panel, and picking an entry in middleLayout brings back the
        // first tab's products.
        Ui.tapId(Ui.root(main), R.id.allCategory)
        Ui.tap(main.findViewById(R.id.middleLayout), "热门手机")
        assertEquals(listOf("iPhone X", "华为Mate20"), names(grid))
        Ui.tap(grid, "华为Mate20")
        // Rent products carry sellType 1 here. The installment tests below expect 2.
        started(ProductDetailActivity::class.java).let { assertEquals("P1002", it.getStringExtra("id")); assertEquals(1, it.getIntExtra("sellType", 0)) }
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        // The search button forwards the current sellType, 1 on this rent page.
        assertEquals(1, started(SearchActivity::class.java).getIntExtra("sellType", 0))
        Ui.tapId(Ui.root(main), R.id.toAllCategory)
        assertEquals(2, pager(main))
    }

    /**
     * Each icon and banner here exercises one action type, as the numbered comments mark. 1 opens
     * a product, 2 a shop, 3 a category's sort tab, and 4 a web page or an external scheme.
     */
    @Test
    fun bannerAndIconActionsOfEachType() {
        // The catalogue is changed before startMain, so the home page the app loads already has
        // the link-less banner.
        State.get().catalogue.homes[2]!!.banners[1].jumpUrl = ""   // a banner that leads nowhere
        val main = startMain()
        val icons = main.findViewById<View>(R.id.categoryGrid)
        // This label belongs to the last icon tested, so the wait covers the whole icon grid.
        waitFor { Ui.shown(icons).contains("租赁攻略") }
        Ui.tap(icons, "热租爆款")   // type 1
        assertEquals("P1002", started(ProductDetailActivity::class.java).getStringExtra("id"))
        // The type-3 icon selects a tab in the rent category list, so that list must already hold
        // items.
        waitFor { child(main, SortChildFragment.TYPE_RENT).mSortType.adapter?.itemCount ?: 0 > 0 }
        Ui.tap(icons, "电脑办公")   // type 3: the sort tab on the category
        val sort = child(main, SortChildFragment.TYPE_RENT)
        assertEquals(2, pager(main))
        // Index 1 is the second tab, the category named on the icon.
        assertEquals(1, sort.mViewPager.currentItem)
        Ui.tap(icons, "租赁攻略")   // type 4: a web page
        val web = open(WebActivity::class.java)
        // A type-4 value is loaded as a page relative to the test server's root address.
        assertEquals(AppRunner.server.rootAddress() + "appFAQ.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The title bar's click finishes the WebActivity.
        web.mTitleBar.performClick()
        assertTrue(web.isFinishing)
        // The Alipay scheme is handled by the app itself: with no Alipay app present under
        // Robolectric, it shows a toast instead of starting anything.
        BannerAction.callBannerAction(1, main, """{"type":4,"value":"alipays://platformapi/startapp"}""")
        assertEquals("未安装支付宝，不支持跳转", Ui.toast())
        // Type 2 takes a shop id and opens ShopActivity, whose list holds that shop's four
        // products.
        BannerAction.callBannerAction(1, main, """{"type":2,"value":"S1"}""")   // type 2: a shop
        val shop = open(ShopActivity::class.java)
        waitFor { names(shop.mList).size == 4 }
        // the home banner opens its product; the one without a link does nothing, as an empty icon link
        val pages = Ui.views(main.findViewById(R.id.commonActionBanner)).filter { it.hasOnClickListeners() }
        assertTrue(pages.size > 1)
        pages.forEach { it.performClick() }
        // An empty action string also starts nothing. The next ProductDetailActivity found
        // therefore comes from the banner that links P1001.
        BannerAction.callBannerAction(1, main, "")
        assertEquals("P1001", started(ProductDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun installmentMallOpensProductsAndMore() {
        val main = startMain()
        // The bottom bar's installment tab moves the main pager to page 1.
        Ui.tapId(main.findViewById(R.id.bottomLine), R.id.installment)
        assertEquals(1, pager(main))
        val list = main.findViewById<View>(R.id.mList)
        waitFor { Ui.shown(list).contains("首行缩进 小米9") }
        Ui.tap(list, "首行缩进 小米9")
        val i = started(ProductDetailActivity::class.java)
        assertEquals("H2002", i.getStringExtra("id")); assertEquals(2, i.getIntExtra("sellType", 0))
        // Builds the detail from the captured intent, so it runs with the same id and sellType
        // extras.
        val d = Robolectric.buildActivity(ProductDetailActivity::class.java, i).setup().get()
        // The installment detail shows its price as a whole sum rather than a per-day rent.
        waitFor { Ui.shown(Ui.root(d)).contains("2999元") }
        assertTrue(Ui.shown(Ui.root(d)).containsAll(listOf("立即购买", "服务说明", "以下商品热销中")))
        // The enter-shop link stays hidden for this installment product, while the rent detail in
        // shopShowsItsProductsAndService uses it.
        assertFalse(d.findViewById<View>(R.id.toShop).isShown)
    }

    @Test
    fun categoriesForRentAndInstallment() {
        val main = startMain()
        Ui.tapId(main.findViewById(R.id.bottomLine), R.id.sort)
        // The SortFragment's own view is kept, because the installment radio button lives there
        // rather than in a child fragment.
        val sortView = frag(main, SortFragment::class.java).view!!
        val rent = child(main, SortChildFragment.TYPE_RENT)
        waitFor { Ui.shown(rent.view!!).contains("游戏机") }
        // Tapping a category in the side list moves the child's pager to that category's page,
        // here index 1.
        Ui.tap(rent.mSortType, "电脑办公")
        assertEquals(1, rent.mViewPager.currentItem)
        // A subcategory opens SearchedProductActivity, listing that subcategory's products.
        Ui.tap(rent.mViewPager, "笔记本")
        val list = open(SearchedProductActivity::class.java)
        waitFor { names(list.findViewById(R.id.grid)) == listOf("MacBook Air") }
        assertTrue(Ui.shown(list.findViewById(R.id.grid)).toString(), Ui.shown(list.findViewById(R.id.grid)).contains("95新 | 7起租"))
        // Switching to installment makes the installment child the one the next lines work with.
        // The assertion expects SortFragment's pager at page 0 after the switch.
        sortView.findViewById<RadioButton>(R.id.installment).performClick()
        val inst = child(main, SortChildFragment.TYPE_INSTALLMENT)
        assertEquals(0, (frag(main, SortFragment::class.java) as SortFragment).mViewPager.currentItem)
        waitFor { Ui.shown(inst.view!!).contains("电脑") }
        Ui.tap(inst.mSortType, "电脑")
        waitFor { Ui.shown(inst.mViewPager).contains("X1 Carbon") }
        Ui.tap(inst.mViewPager, "X1 Carbon")
        started(ProductDetailActivity::class.java).let { assertEquals("H2003", it.getStringExtra("id")); assertEquals(2, it.getIntExtra("sellType", 0)) }
    }

    /**
     * Enters a query into the search box and sends Enter as a down event followed by an up event,
     * a complete key press.
     */
    private fun enter(a: Activity, text: String) {
        val edit = a.findViewById<EditText>(R.id.searchContent)
        edit.setText(text)
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun searchHistoryNeedsLoginAndIsKeptPerUser() {
        val main = startMain()
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        var search = open(SearchActivity::class.java)
        // Signed out, the history grid is empty.
        assertEquals(emptyList<String>(), Ui.shown(search.findViewById(R.id.historyGird)))
        // Deleting history while signed out goes to LoginActivity instead.
        Ui.tapId(Ui.root(search), R.id.delHistory)
        started(LoginActivity::class.java)
        // U1001 has two stored queries on the server, and they appear once the search page is
        // reopened.
        signIn("U1001")
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        search = open(SearchActivity::class.java)
        waitFor { Ui.shown(search.findViewById(R.id.historyGird)) == listOf("苹果", "笔记本") }
        // An empty query does not close the search page.
        enter(search, "")
        assertFalse(search.isFinishing)
        // A non-empty query closes the search page and opens the result list.
        enter(search, "mac")
        assertTrue(search.isFinishing)
        val list = open(SearchedProductActivity::class.java)
        waitFor { names(list.findViewById(R.id.grid)) == listOf("MacBook Air") }
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        search = open(SearchActivity::class.java)
        // The new query is added at the front of the stored ones.
        waitFor { Ui.shown(search.findViewById(R.id.historyGird)) == listOf("mac", "苹果", "笔记本") }
        // A hot word opens the result list with that word as the content extra.
        Ui.tap(search.findViewById(R.id.hotGrid), "华为Mate20")
        assertEquals("华为Mate20", started(SearchedProductActivity::class.java).getStringExtra("content"))
        // Deleting history clears the grid at once.
        Ui.tapId(Ui.root(search), R.id.delHistory)
        assertEquals(emptyList<String>(), Ui.shown(search.findViewById(R.id.historyGird)))
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        search = open(SearchActivity::class.java)
        waitFor { true }
        // Idles 500 ms after reopening, so any delayed history load has arrived. The grid is then
        // checked for the deletion persisting for this user.
        idleFor(500); waitFor { true }
        assertEquals(emptyList<String>(), Ui.shown(search.findViewById(R.id.historyGird)))
    }

    @Test
    fun productListFiltersSortsAndResets() {
        // Signed in before startMain, so the main screen starts in the signed-in state.
        signIn("U1001")
        val main = startMain()
        Ui.tapId(Ui.root(main), R.id.categoryToSearch)
        // The query "I" matches three products.
        enter(open(SearchActivity::class.java), "I")
        val list = open(SearchedProductActivity::class.java)
        val grid = list.findViewById<View>(R.id.grid)
        // the list asks for page 2 when its last row shows; each step waits until that page is in
        val pending = SingleAdapterForRecycler::class.java.getDeclaredField("mPending").apply { isAccessible = true }
        // Waits until the names match and no page request is pending, so a late page cannot change
        // the list after the check. Calling it with no arguments waits for an empty list.
        fun shows(vararg n: String) = waitFor { names(grid) == n.toList() && pending.getInt(list.mAdapter) == 0 }
        shows("Switch 游戏机", "iPhone X", "MacBook Air")   // price ascending
        // (the filter drawer slides in on draw, which Robolectric does not run; its items are tapped in place)
        fun inDrawer(id: Int, text: String) = Ui.views(list.findViewById(id)).first { it is TextView && it.text == text }
        inDrawer(R.id.priceLayout, "从高到低").performClick()
        shows("MacBook Air", "iPhone X", "Switch 游戏机")
        inDrawer(R.id.priceLayout, "从低到高").performClick()
        shows("Switch 游戏机", "iPhone X", "MacBook Air")
        Ui.tapId(Ui.root(list), R.id.newerFilterLayout)
        // The newer filter orders by degree, which gives a different order from either price sort.
        shows("MacBook Air", "Switch 游戏机", "iPhone X")   // degree 95新, 99新, 全新
        Ui.tapId(Ui.root(list), R.id.filterLayout)
        (inDrawer(R.id.minRentGrid, "1天起租").parent as View).performClick()
        shows()
        Ui.tapId(Ui.root(list), R.id.reset)
        // After reset, the expected order differs from the price-ascending order the list first
        // showed.
        shows("iPhone X", "MacBook Air", "Switch 游戏机")
        Ui.tap(grid, "MacBook Air")
        assertEquals("P1003", started(ProductDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun productDetailShowsAllPartsAndCallsService() {
        val main = startMain()
        val grid = main.findViewById<View>(R.id.productList)
        waitFor { names(grid).contains("iPhone X") }
        Ui.tap(grid, "iPhone X")
        val d = open(ProductDetailActivity::class.java)
        // The per-day price appears once the product data is in. The assertion after it checks
        // every part of the page.
        waitFor { Ui.shown(Ui.root(d)).contains("8元/天") }
        assertTrue(Ui.shown(Ui.root(d)).containsAll(listOf("全新 | iPhone X", "已选择：银 64G 90天", "正品保障", "免押金",
                "优惠礼券：您有1张可用优惠券，请在下单时使用", "（2）", "租来试用很划算，电池还可以。", "趣租数码旗舰店", "热租商品4件",
                "MacBook Air", "商品介绍", "租赁说明", "立即租用")))
        val page = d.supportFragmentManager.fragments.filterIsInstance<WebFragment>().first()
        // The product introduction is loaded into the WebFragment's WebView as HTML data that
        // includes the product name.
        assertTrue(shadowOf(page.view!!.findViewById<WebView>(R.id.webview)).lastLoadData.data.contains("iPhone"))
        // Waits until the platform service phone has arrived, so the call dialog has a number to
        // show.
        waitFor { d.mPlatformServicePhone.isNotEmpty() }
        Ui.tapId(Ui.root(d), R.id.serviceCall)
        val call = Ui.dialogRoot(d, "contactService")
        assertTrue(Ui.shown(call).contains("400-000-0000"))
        Ui.tapId(call, R.id.callPlatformPhone)
        // The first tap asks for CALL_PHONE. The test answers that request with a denial under its
        // own request code and permissions.
        val req = shadowOf(d).lastRequestedPermission
        d.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("请给予拨打电话权限以联系客服", Ui.toast())
        // With the permission granted at app level, the second tap places the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        Ui.tapId(call, R.id.callPlatformPhone)
        // Drains started activities until one has ACTION_CALL. If the queue ends first, first
        // throws NoSuchElementException.
        val dial = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.first { it.action == Intent.ACTION_CALL }
        assertEquals(Intent.ACTION_CALL, dial.action); assertEquals("tel:400-000-0000", dial.dataString)
        Ui.tapId(main.findViewById(R.id.bottomLine), R.id.sort)
        // Tapping the detail page's home entry sets the main pager back to 0, although the sort
        // tab was selected just before, and finishes the detail.
        Ui.tap(Ui.root(d), "首页")   // back on the home tab, the detail closed
        assertEquals(0, pager(main))
        assertTrue(d.isFinishing)
    }

    @Test
    fun detailOfAProductWithoutConfigurationsShowsNoPrice() {
        // With no SKUs, the detail shows a price of 0 and the selection line shows only its
        // prefix.
        State.get().catalogue.product("P1002").skus.clear()
        val d = Ui.detail("P1002", 1)
        waitFor { Ui.shown(Ui.root(d)).contains("0元/天") }
        assertTrue(Ui.shown(Ui.root(d)).contains("已选择："))
    }

    @Test
    fun couponIsClaimedOnceAndNeedsLogin() {
        var d = Ui.detail("P1001", 1)
        waitFor { Ui.shown(Ui.root(d)).contains("8元/天") }
        Ui.tapId(Ui.root(d), R.id.coupon)
        // The coupon sheet is a DialogFragment tagged "service coupon".
        var sheet = Ui.dialogRoot(d, "service coupon")
        assertTrue(Ui.shown(sheet).contains("店铺满500减50"))
        // Claiming while signed out goes to LoginActivity. After signIn, the same sheet's button
        // claims the coupon.
        Ui.tapId(sheet, R.id.getCoupon)
        started(LoginActivity::class.java)
        signIn("U1002")
        Ui.tapId(sheet, R.id.getCoupon)
        waitFor { Ui.toast() == "领取成功" }
        // A second claim by the same user is refused with its own toast.
        Ui.tapId(sheet, R.id.getCoupon)
        waitFor { Ui.toast() == "您已领取过该优惠券" }
    }

    @Test
    fun allReviewsAndImagePreview() {
        val d = Ui.detail("P1001", 1)
        waitFor { Ui.shown(Ui.root(d)).contains("（2）") }
        Ui.tapId(Ui.root(d), R.id.activity_rent_product_all_comment)
        val all = open(ProductCommentActivity::class.java)
        waitFor { Ui.shown(Ui.root(all)).containsAll(listOf("宝贝评价", "手机成色很新，物流也快，推荐！", "租来试用很划算，电池还可以。")) }
        // Picks the comment whose image grid holds two images.
        val image = Ui.views(Ui.root(all)).first { it.id == R.id.imageGrid && (it as RecyclerView).childCount == 2 } as RecyclerView
        // Tapping the second image opens the preview at index 1, with both image addresses in the
        // IMAGES extra.
        image.getChildAt(1).performClick()
        val preview = started(PreviewImageActivity::class.java)
        assertEquals(1, preview.getIntExtra("INDEX", -1))
        assertEquals(2, preview.getStringArrayListExtra("IMAGES")!!.size)
        val p = Robolectric.buildActivity(PreviewImageActivity::class.java, preview).setup().get()
        // The preview's pager opens on the page given by INDEX.
        assertEquals(1, Ui.views(Ui.root(p)).filterIsInstance<ViewPager>().first().currentItem)
    }

    @Test
    fun shopShowsItsProductsAndService() {
        val d = Ui.detail("P1001", 1)
        // Waits for both the link text and mData, because the shop link works from the loaded
        // product data.
        waitFor { Ui.shown(Ui.root(d)).contains("进店逛逛") && d.mData != null }
        Ui.tapId(Ui.root(d), R.id.toShop)
        val shop = open(ShopActivity::class.java)
        // The shop's phone is also awaited, because the contact dialog checked at the end shows
        // it.
        waitFor { names(shop.mList) == listOf("iPhone X", "华为Mate20", "MacBook Air", "Switch 游戏机") && shop.mPlatformServicePhone != null }
        assertEquals("趣租数码旗舰店", shop.mName.text.toString())
        Ui.tap(shop.mList, "MacBook Air")
        started(ProductDetailActivity::class.java).let { assertEquals("P1003", it.getStringExtra("id")); assertEquals(1, it.getIntExtra("sellType", 0)) }
        Ui.tapId(Ui.root(shop), R.id.contactService)
        // The shop's contact dialog is tagged "contact service", with a space, while the detail
        // page's dialog uses "contactService".
        assertTrue(Ui.shown(Ui.dialogRoot(shop, "contact service")).contains("400-000-0000"))
    }
}
