/*
 * Shows one product's detail screen in two modes: rental when mSellType is 1, and a non-rental
 * mode for any other value, with 2 also showing the freight line at start. init wires the views
 * and starts two independent requests, one for the product detail and one for the platform service
 * phone. The detail callback stores the response in mData, fills every section, and seeds the
 * selected SKU and rent days from the first SKU. The selection fields are read by inflaterSkuData
 * and formatCurrSpec and written back by the spec dialog callback. The spec, shop and
 * customer-service actions do nothing until mData has arrived.
 */
package com.talvaro.rent_funmiao.product.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.EventObserver
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.melrono.utils.DensityUtils
import com.melrono.utils.Utils
import com.melrono.widget.AutoFitGridView
import com.melrono.widget.Indicator
import com.melrono.widget.RoundImageView
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.AppApplication
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.WebFragment
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.response.COUPON_SCOPE_PLATFORM
import com.talvaro.rent_funmiao.common.model.response.COUPON_SCOPE_SHOP
import com.talvaro.rent_funmiao.common.model.response.RentRule
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBanner
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.common.model.response.ResponseProductDetail
import com.talvaro.rent_funmiao.common.model.response.ServiceMark
import com.talvaro.rent_funmiao.common.model.response.ShopRecommendProduct
import com.talvaro.rent_funmiao.common.model.response.Spec
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.common.widget.NoActionBanner
import com.talvaro.rent_funmiao.common.widget.OnPageChangeListenerAdapter
import com.talvaro.rent_funmiao.common.widget.ShopProductBanner
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.product.adapter.ServiceMarkAdapter
import com.talvaro.rent_funmiao.product.dialog.ProductServiceMarkDialog
import com.talvaro.rent_funmiao.product.dialog.ShopCouponDialog
import com.talvaro.rent_funmiao.product.dialog.SpecDialog
import java.text.DecimalFormat

@ContentView(R.layout.act_product_detail)
@SuppressLint("SetTextI18n")
class ProductDetailActivity : TitleBarActivity() {

    /**
     * Product id sent to both detail requests and to the all-comments screen; being lateinit, it
     * must be assigned before init calls requestProduct.
     */
    @LocalData(ARG_STR_ID)
    lateinit var mId: String
    /**
     * Value 1 picks getProductDetail, rental texts and per-day prices; any other value picks
     * getInstallProductDetail and market prices.
     */
    @LocalData(ARG_INT_SELL_TYPE) //sellType
    var mSellType = 0
    @Bind(R.id.expressFee)
    lateinit var mExpressFee: TextView
    /**
     * Created in init and given the service marks when the detail response arrives.
     */
    lateinit var mServiceMarkAdapter: ServiceMarkAdapter
    val mProductModel = ProductInterface_G(moduleLife)
    /**
     * Stays null until the detail response arrives, so the click handlers guard on it with ?.
     * before doing anything.
     */
    var mData: ResponseProductDetail? = null
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 12.5f becomes "12.5" and 3.0f
     * becomes "3".
     */
    val mDf = DecimalFormat("##.##")
    /**
     * Gets one (first value name, first value id) pair per spec, or ("", -1) for a spec with no
     * values; each response appends, and nothing in this class reads it.
     */
    var mSelectSpec = ArrayList<Pair<String, Int>>()
    /**
     * Id of the chosen SKU, or 0 when the product has no SKUs; used as the lookup key in
     * getSelectSpec and getSelectSku.
     */
    var mSelectSkuId = 0
    /**
     * Days of the chosen rental cycle, or 0 when the first SKU has no cycle prices; in rental mode
     * it selects the price shown.
     */
    var mSelectRentDay = 0
    /**
     * Passed to SpecDialog and written back from its callback; nothing else in this class reads
     * it.
     */
    var mStartRentIndex = 0
    var mSelectedService: BooleanArray? = null
    /**
     * Remains empty until requestPlatformServicePhone returns, and that value is what
     * ContactServiceDialog receives if the user taps earlier.
     */
    var mPlatformServicePhone = ""

    override fun init() {
        // The shop entries are shown only in rental mode.
        findViewById<TextView>(R.id.toShop).visibility = if (mSellType == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.shop).visibility = if (mSellType == 1) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.commit).text = if (mSellType == 1) "立即租用" else "立即购买"
        findViewById<ShopProductBanner>(R.id.shopProductBanner).apply {
            infinite = true
            isAutoScroll = true
        }
        mServiceMarkAdapter = ServiceMarkAdapter(this)
        findViewById<AutoFitGridView>(R.id.serviceMarks).adapter = mServiceMarkAdapter
        findViewById<AutoFitGridView>(R.id.serviceMarks).dividerHeight = DensityUtils.dp2px(this, 10f)
        // Opens the mark dialog only after the response has supplied service marks; the cast needs
        // the list to be an ArrayList at runtime.
        findViewById<AutoFitGridView>(R.id.serviceMarks).setOnClickListener {
            if (mData?.serviceMarks != null) {
                ProductServiceMarkDialog.getInstance(mData!!.serviceMarks as ArrayList<ServiceMark>)
                        .show(supportFragmentManager, "product service mark")
            }
        }
        findViewById<Indicator>(R.id.indicator).selectColor = resources.getColor(R.color.grey_500)
        // Keeps the page indicator in step with the image banner.
        findViewById<NoActionBanner>(R.id.banner).addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                findViewById<Indicator>(R.id.indicator).currentItem = position
            }
        })
        // Sets the initial freight visibility; the detail callback sets it again from
        // logisticPrice.
        mExpressFee.visibility = if (mSellType == 2) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.index).setOnClickListener {
            ContextHolder.getContext().let {
                // Sends an event selecting the home tab, then asks the application to close all
                // activities except MainActivity, but only if the context holder returns
                // AppApplication.
                EventObserver.getInstance().sendEvent(this@ProductDetailActivity, EventChangeMainTable(R.id.home))
                if (it is AppApplication) it.closeWithout(MainActivity::class.java)
            }
        }
        findViewById<LinearLayout>(R.id.specLayout).setOnClickListener(mOpenSpecDialogCallback)
        // The two requests run independently, and their callbacks can arrive in either order.
        requestProduct()
        requestPlatformServicePhone()
    }

    private fun requestProduct() {
        val listener = object : DataListener<ResponseProductDetail>() {
            override fun onDataListener(r: Request, raw: Response<ResponseProductDetail>, data: ResponseProductDetail?) {
                mData = data
                // Builds banner items from image sources alone, with id 0 and an empty title; the
                // !! means a null payload throws here.
                findViewById<NoActionBanner>(R.id.banner).setData(data!!.images.map { ResponseBanner(0L, it.src, "") })
                findViewById<Indicator>(R.id.indicator).setItemCount(data.images.size)
                // Shows (0) when commentInfo is missing.
                findViewById<TextView>(R.id.commentCount).text = "（${data.commentInfo?.totalCount ?: 0}）"

                //评论
                if (data.commentInfo != null && data.commentInfo!!.totalCount > 0) {
                    // The comment block appears only when the total count is above zero; otherwise
                    // the no-comment hint takes its place.
                    findViewById<LinearLayout>(R.id.commentLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noCommentHint).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
                    findViewById<TextView>(R.id.noCommentHint).visibility = View.VISIBLE
                }
                data.commentInfo?.productComment?.let {
                    findViewById<TextView>(R.id.nickname).text = it.buyerName
                    findViewById<TextView>(R.id.comment).text = it.content
                    Glide.with(this@ProductDetailActivity)
                            .load(it.avatar)
                            .into(findViewById<RoundImageView>(R.id.avatar))
                }

                //店铺
                data.shop?.let {
                    Glide.with(this@ProductDetailActivity).load(it.logo).into(findViewById<ImageView>(R.id.shopIcon))
                    findViewById<TextView>(R.id.shopName).text = it.name
                    findViewById<TextView>(R.id.rentProductCount).text = "热租商品${it.skuNum}件"
                }
                if (mSellType == 2) {
                    // Replaces the shop's hot-rent count set above when mSellType is 2.
                    findViewById<TextView>(R.id.rentProductCount).text = "以下商品热销中"
                }
                // Groups recommendations into pages of three slots. Seven items give pages
                // [0,1,2], [3,4,5] and [6,null,null].
                val recommend = ArrayList<Array<ShopRecommendProduct?>>()
                data.recommendList?.forEachIndexed { index, responseShopRecommendProduct ->
                    if (recommend.isEmpty() || index % 3 == 0) {
                        recommend.add(arrayOfNulls<ShopRecommendProduct>(3))
                    }
                    recommend.last()[index % 3] = responseShopRecommendProduct
                }
                findViewById<ShopProductBanner>(R.id.shopProductBanner).setData(recommend)
                findViewById<AutoFitGridView>(R.id.serviceMarks).visibility = if (data.serviceMarks.isNullOrEmpty()) View.GONE else View.VISIBLE
                mServiceMarkAdapter.data = data.serviceMarks
                // Defaults to the first SKU and its first cycle price, using 0 for whatever is
                // missing.
                mSelectSkuId = data.skus?.getOrNull(0)?.id ?: 0
                mSelectRentDay = data.skus?.getOrNull(0)?.cyclePrices?.getOrNull(0)?.days ?: 0
                // Must run after mSelectSkuId and mSelectRentDay are set, because it renders from
                // them.
                inflaterSkuData()

                //运费
                if (data.logisticPrice == null || data.logisticPrice == 0f) mExpressFee.visibility = View.GONE
                else mExpressFee.visibility = View.VISIBLE
                // For logisticPrice 8.5 the text is 运费：8.5元; a null price leaves the old text but
                // hides the view.
                data.logisticPrice?.let {
                    mExpressFee.text = "运费：${mDf.format(data.logisticPrice)}元"
                }
                findViewById<TextView>(R.id.monthSellCount).text =
                        if (mSellType == 1) "月销：${data.monthlySalesVolume}笔" else "销量：${data.salesVolume}笔"

                //规格
                data.specs?.forEach { spec ->
                    mSelectSpec.add(defaultSpec(spec))
                }

                //商铺优惠券
                data.allCoupons.forEach {
                    // Shop coupons are tagged COUPON_SCOPE_SHOP and platform coupons below
                    // COUPON_SCOPE_PLATFORM, so the coupon dialog can tell them apart after the
                    // lists are merged.
                    it.scope = COUPON_SCOPE_SHOP
                }
                //平台优惠券
                val platformCoupons = data.platformCoupon
                platformCoupons?.forEach {
                    it.scope = COUPON_SCOPE_PLATFORM
                }
                //优惠券
                findViewById<TextView>(R.id.coupon).apply {
                    // Two shop coupons and one platform coupon give a count of 3, so the line is
                    // shown; with zero of each it is hidden.
                    visibility = if (data.allCoupons.size + (platformCoupons?.size ?: 0) > 0) View.VISIBLE
                    else View.GONE
                    text = "优惠礼券：您有${data.allCoupons.size + (platformCoupons?.size ?: 0)}张可用优惠券，请在下单时使用"
                    setOnClickListener {
                        val fragment = ShopCouponDialog()
                        val bundle = Bundle()
                        // Passes shop coupons first and platform coupons after them, using an
                        // empty list when the platform list is null.
                        bundle.putSerializable("shopCoupons", (data.allCoupons.plus(platformCoupons
                                ?: listOf<ResponseCoupon>())) as ArrayList<ResponseCoupon>)
                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "service coupon")
                    }
                }

                //Tab
                findViewById<ViewPager>(R.id.viewPager).adapter = CommonFragmentViewPagerAdapter(supportFragmentManager,
                        arrayListOf(Pair.create("商品介绍", WebFragment.getInstance(data.detail)),
                                Pair.create(if (mSellType == 1) "租赁说明" else "服务说明", if (mSellType == 1)
                                    WebFragment.getInstance(formatRentInfo(arrayOf(data.rentRule, data.compensateRule)))
                                else WebFragment.getInstanceByUrl("https://static.vendor.example/m/alipay/bhfq/serviceManual.jpg"))))
                // Builds the tabs from the pager adapter, and each Pair's first element becomes a
                // tab title.
                findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
            }
        }
        // The sell type decides which endpoint is called, and both share the same listener.
        if (mSellType == 1) mProductModel.getProductDetail(mId, listener)
        else mProductModel.getInstallProductDetail(mId, listener)
    }

    private fun requestPlatformServicePhone() {
        mProductModel.getPlatformServiceTelephone(object : DataListener<String>() {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                // Assumes a non-null payload; a null one throws here.
                mPlatformServicePhone = data!!
            }
        })
    }

    /**
     * Throws if values is null. Otherwise it returns the first value's name and id, or ("", -1)
     * when the list is empty.
     */
    private fun defaultSpec(spec: Spec): Pair<String, Int> {
        if (spec.values!!.isNotEmpty()) return Pair(spec.values!![0].name!!, spec.values!![0].id)
        return Pair("", -1)
    }

    private fun inflaterSkuData() {
        // In rental mode getSelectSpec yields a (sku, cycle price) pair and .first is the SKU;
        // otherwise the SKU is looked up by id alone.
        val selectedSku = if (mSellType == 1) mData!!.getSelectSpec(mSelectSkuId, mSelectRentDay)?.first
        else mData!!.getSelectSku(mSelectSkuId)
        // Prefixes the product name with the oldNewDegree label indexed by the SKU's degree, using
        // index 0 when no SKU matches, and applies textAssist to positions 0 to 5.
        findViewById<TextView>(R.id.name).text = Utils.getTextSomeOtherColor(0, 5,
                "${resources.getStringArray(R.array.oldNewDegree)[selectedSku?.oldNewDegree
                        ?: 0]} | ${mData!!.name}", resources.getColor(R.color.textAssist))
        if (mSellType == 1) {
            // Shows the matched cycle's price per day, or 0 when no SKU and cycle match.
            findViewById<TextView>(R.id.priceDay).text = "${mDf.format(mData!!.getSelectSpec(mSelectSkuId, mSelectRentDay)?.second?.price ?: 0)}元/天"
        } else {
            findViewById<TextView>(R.id.priceDay).text = "${mDf.format(mData!!.getSelectSku(mSelectSkuId)?.marketPrice ?: 0)}元"
        }
        findViewById<TextView>(R.id.spec).text = "已选择：${formatCurrSpec()}"
    }

    /**
     * Joins each non-null rule's HTML content, following each with a line break and a light rule;
     * null rules are skipped, and two nulls give an empty string.
     */
    private fun formatRentInfo(rentRules: Array<RentRule?>): String {
        val buffer = StringBuilder()
        for (rentRule in rentRules) {
            if (rentRule != null) {
                buffer.append(rentRule.content)
                buffer.append("<br>")
                buffer.append("<hr color=\"#EEE\">")
            }
        }
        return buffer.toString()
    }

    /**
     * Values "Black" and "128G" with a 30-day cycle give "Black 128G 30天"; outside rental mode the
     * days part is omitted, and no match gives an empty string.
     */
    private fun formatCurrSpec(): String {
        val buffer = StringBuilder()
        if (mSellType == 1) {
            mData?.getSelectSpec(mSelectSkuId, mSelectRentDay)?.let {
                for (value in it.first.values) {
                    buffer.append(value.name)
                    buffer.append(" ")
                }
                buffer.append("${it.second.days}天")
            }
        } else {
            mData?.getSelectSku(mSelectSkuId)?.let {
                for (spec in it.values) {
                    buffer.append(spec.name)
                    buffer.append(" ")
                }
            }
        }
        return buffer.toString()
    }

    /**
     * Opens the spec dialog with the current selection. Its callback stores the new SKU, cycle
     * days, start index and services and then re-renders, while a logged-out user is sent to
     * login.
     */
    val mOpenSpecDialogCallback: (View) -> Unit = { _: View ->
        if (UserManager.instance.isLogin()) {
            mData?.let {
                SpecDialog.getInstance(mSellType, it, mSelectSkuId, mSelectRentDay, mStartRentIndex, mSelectedService) { skuId, selectRentCycle, startIndex, selectedService ->
                    mSelectSkuId = skuId
                    mSelectRentDay = selectRentCycle
                    mStartRentIndex = startIndex
                    mSelectedService = selectedService
                    inflaterSkuData()
                }.show(supportFragmentManager, "goods spec")
            }
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    /**
     * Opens all comments for this product with mId under the key "productId".
     */
    @Bind(R.id.activity_rent_product_all_comment)
    private fun jumpAllComment() {
        startActivity(Intent(this@ProductDetailActivity, ProductCommentActivity::class.java)
                .putExtra("productId", mId))
    }

    /**
     * Opens only when the shop has a service phone, pairing it with the platform phone fetched in
     * init.
     */
    @Bind(R.id.serviceCall)
    private fun showCustomerService() {
        mData?.shop?.serviceTel?.let {
            ContactServiceDialog.getInstance(mPlatformServicePhone, it).show(supportFragmentManager, "contactService")
        }
    }

    /**
     * A logged-out user is sent to login. Otherwise it takes the same path as tapping the spec
     * row, so purchase and rental both start with picking a spec.
     */
    @Bind(R.id.commit)
    private fun commit(view: View) {
        if (!UserManager.instance.isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        mOpenSpecDialogCallback.invoke(view)
    }

    /**
     * Both shop views open the shop screen, passing the shop object under "id" and the current
     * sell type.
     */
    @Bind(R.id.toShop, R.id.shop)
    private fun toShop() {
        mData?.shop?.let {
            startActivity(Intent(this@ProductDetailActivity, ShopActivity::class.java)
                    .putExtra("id", it)
                    .putExtra("sellType", mSellType))
        }
    }

    companion object {
        const val ARG_STR_ID = "id"
        const val ARG_INT_SELL_TYPE = "sellType"
    }

}
