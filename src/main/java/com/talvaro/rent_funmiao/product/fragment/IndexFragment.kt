/*
 * Drives the home screen. It wires up the banner, category icons, promotional images, comment
 * strip, horizontal product tab bar and product grid, requests the index data once, and spreads
 * the response across those adapters. The response's tab list is split into a title list for the
 * tab bar and a map from tab id to products. Both the tab bar's click handler and the category
 * picker read that map to swap the grid's data and scroll the bar. A floating newcomer button can
 * be dragged, snaps to a side when released, and opens a gift page or the login screen when
 * tapped.
 */
package com.talvaro.rent_funmiao.product.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.renderscript.Float2
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.app.module.FastFragment
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.ScreenUtils
import com.melrono.widget.GridDecoration
import com.melrono.widget.Indicator
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.bean.BannerAction
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseIndex
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexTab
import com.talvaro.rent_funmiao.common.model.response.ResponseProduct
import com.talvaro.rent_funmiao.common.widget.CommonActionBanner
import com.talvaro.rent_funmiao.common.widget.OnPageChangeListenerAdapter
import com.talvaro.rent_funmiao.common.widget.TopSmoothScroller
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.product.activity.SearchActivity
import com.talvaro.rent_funmiao.product.activity.SupportGetGiftBagWebActivity
import com.talvaro.rent_funmiao.product.adapter.IndexAdapter
import com.talvaro.rent_funmiao.product.adapter.IndexCategoryTabAdapter
import com.talvaro.rent_funmiao.product.adapter.IndexCommentAdapter
import com.talvaro.rent_funmiao.product.adapter.IndexProductAdapter
import com.talvaro.rent_funmiao.product.adapter.IndexProductTitleAdapter

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.support.v4.dip

@ContentView(R.layout.frag_index)
class IndexFragment : FastFragment() {
    @Bind(R.id.categoryGrid)
    lateinit var mCategoryList: RecyclerView
    @Bind(R.id.loin1)
    lateinit var mLoin1:ImageView
    @Bind(R.id.loin2)
    lateinit var mLoin2:ImageView
    @Bind(R.id.loin3)
    lateinit var mLoin3:ImageView
    @Bind(R.id.indexProductTitleList)
    lateinit var mIndexProductTitleList: RecyclerView
    @Bind(R.id.commonActionBanner)
    lateinit var mCommonActionBanner: CommonActionBanner
    @Bind(R.id.newbie)
    lateinit var mNewbie: View
    @Bind(R.id.indicator)
    lateinit var mIndicator: Indicator
    @Bind(R.id.commentList)
    lateinit var mCommentList: RecyclerView
    @Bind(R.id.productList)
    lateinit var mProductList: RecyclerView
    @Bind(R.id.loinLayout)
    lateinit var mLoinLayout:View

    val mProductModel = ProductInterface_G(moduleLife) //商品模块接口
    val mCommentAdapter = IndexCommentAdapter(moduleLife) //评论列表适配器
    val mIndexAdapter = IndexAdapter()
    val mCategoryTabAdapter = IndexCategoryTabAdapter() //商品标签适配器
    val mIndexProductTitleAdapter = IndexProductTitleAdapter() //标题列表适配器
    val mIndexProductAdapter = IndexProductAdapter() //商品列表适配器
    /**
     * Raw screen coordinates recorded at ACTION_DOWN and compared at ACTION_UP to tell a tap from
     * a drag.
     */
    val mFirstPoint = Float2()
    /**
     * Position of the previous touch event, so each ACTION_MOVE shifts the view by only the change
     * since that event.
     */
    val mLastPoint = Float2()
    /**
     * Filled by requestIndex and keyed by tab id; a repeated id keeps only the last products list,
     * while the title list still holds each entry.
     */
    val mTitleToProductMap = HashMap<Long, List<ResponseProduct>?>() //标题与商品的映射集合

    @Bind(R.id.toStrategy)
    private fun toStrategy() {
        // Opens a fixed web page in WebActivity, passing the address under the "URL" extra.
        startActivity(Intent(context, WebActivity::class.java)
                .putExtra("URL","https://www.rental-app.example/appFAQ.html"))
    }

    @Bind(R.id.toAllCategory)
    private fun toAllSort() {
        // Posts an EventChangeMainTable carrying R.id.sort through EventObserver.
        EventObserver.getInstance().sendEvent(context, EventChangeMainTable(R.id.sort))
    }

    @Bind(R.id.categoryToSearch)
    private fun toSearch() {
        // Opens search with sellType 1, the same value the banner is given in alreadyPrepared.
        startActivity(Intent(context, SearchActivity::class.java).putExtra("sellType", 1))
    }

    @Bind(R.id.allCategory)
    private fun showAllCategory() {
        val categoryList = mIndexProductTitleAdapter.data ?: return //未成功加载数据时,点击分类按钮无效
        // An empty title list also shows nothing.
        if (!categoryList.isEmpty()) {
            val categoryName = categoryList.map { it.name } as ArrayList<String> //此处将分类实体对象构建为分类名对象,因为只需要分类名
            // The picker receives the tab names and the index of the currently selected tab.
            val dialog = IndexSortFragment.getInstance(categoryName, mIndexProductTitleAdapter.currPosition) //获取分类过滤对话框Fragment
            // Picking an entry does the same as tapping a tab in the title bar: it selects the
            // tab, loads its products from the map and scrolls the bar to it.
            dialog.setOnItemClickListener { i ->
                mIndexProductTitleAdapter.currPosition = i //将商品列表指向指定项
                mIndexProductAdapter.setData(mTitleToProductMap[mIndexProductTitleAdapter.data[i].id]) //刷新指定数据
                (mIndexProductTitleList.layoutManager as LinearLayoutManager).startSmoothScroll(TopSmoothScroller(context, i))
                this.dismiss()
            }
            // The picker is placed into R.id.middleLayout through the child fragment manager,
            // replacing whatever fragment sits there.
            childFragmentManager.beginTransaction()
                    .replace(R.id.middleLayout, dialog)
                    .commit()
        }
    }

    @Bind(R.id.refreshComment)
    private fun refreshCommentList() {
        mCommentAdapter.refresh()
    }

    override fun alreadyPrepared() {
        // Slides the newcomer button up by 100 px over 1.5 s; later drags and snaps work from this
        // translation.
        val animator = ObjectAnimator.ofFloat(mNewbie, "translationY", 0f, -100f)
        animator.duration = 1500
        animator.start()
        // Adapters and listeners are attached here, and requestIndex is called only at the end, so
        // the arriving data has views ready to receive it.
        mCategoryList.adapter = mCategoryTabAdapter
        mIndexProductTitleList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mIndexProductTitleList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 18f)))
        mIndexProductTitleList.adapter = mIndexProductTitleAdapter
        mProductList.addItemDecoration(GridDecoration(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 10f)))
        mProductList.adapter = mIndexProductAdapter
        mCommentList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 10f), true))
        mCommentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mCommentList.adapter = mCommentAdapter
        mCommonActionBanner.setSellType(1)
        mCommonActionBanner.isInfinite = true //循环播放
        mCommonActionBanner.isAutoScroll = true //自动滚动
        mIndicator.setSelectColor(resources.getColor(R.color.grey_500))
        mIndicator.setCircleSize(DensityUtils.dp2px(context, 3f))
        // Each icon opens its own jumpUrl through BannerAction.
        mCategoryTabAdapter.setOnItemClickListener { i, _, data -> BannerAction.callBannerAction(1, context!!, data.jumpUrl) }
        mIndexProductTitleAdapter.setOnItemClickListener { i, _, data ->
            mIndexProductTitleAdapter.currPosition = i
            mIndexProductAdapter.setData(mTitleToProductMap[data.id])
            (mIndexProductTitleList.layoutManager as LinearLayoutManager).startSmoothScroll(TopSmoothScroller(context, i))
        }
        // Keeps the indicator's current dot in step with the banner page; the indicator's item
        // count is set in requestIndex.
        mCommonActionBanner.addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                mIndicator.currentItem = position
            }
        })
        //新人按钮可拖动,松手后贴边,点击进入礼包页
        mNewbie.setOnTouchListener { v, event ->
            when (event.action) {
                // On press, both points start at the press position.
                MotionEvent.ACTION_DOWN -> {
                    mFirstPoint.x = event.rawX
                    mFirstPoint.y = event.rawY
                    mLastPoint.x = event.rawX
                    mLastPoint.y = event.rawY
                }
                // A press at (100, 200) released at (110, 220) moves about 22.4 px, which is under
                // the 30 px limit, so it counts as a tap; the snap animation below runs whether or
                // not it was a tap.
                MotionEvent.ACTION_UP -> {
                    //检测是否为点击,如果不是移动
                    if (distance(mFirstPoint.x.toDouble(), mFirstPoint.y.toDouble(), event.rawX.toDouble(), event.rawY.toDouble()) < 30) {
                        if(UserManager.instance.isLogin())
                            // Logged-in users go to the gift page in SupportGetGiftBagWebActivity;
                            // everyone else is sent to LoginActivity.
                            context!!.startActivity(Intent(context,SupportGetGiftBagWebActivity::class.java)
                                    .putExtra("URL","https://m-inner.rental-app.example/newerCoupon.html"))
                        else startActivity(LoginActivity::class.java)
                    }
                    // If the button's center lies right of the screen middle, translationX returns
                    // to 0; otherwise the button moves left by the screen width minus its own
                    // width. For a 1080 px screen and a 120 px button, that target is -960.
                    val targetX = if (v.x + v.width / 2 > ScreenUtils.getScreenWidth() / 2) 0f else ScreenUtils.getScreenWidth() * -1 + v.width.toFloat()
                    var animator = ObjectAnimator.ofFloat(v, "translationX", v.translationX, targetX)
                    animator.duration = 300
                    animator.start()
                    // The vertical correction runs only when the top is above the parent's origin,
                    // or the bottom plus 60 dp passes the screen height. A button above the origin
                    // moves up by the screen height minus its height minus 60 dp; otherwise it
                    // goes back to 0.
                    if (v.y < 0 || v.y + v.height + dip(60) > ScreenUtils.getScreenHeight()) {
                        val targetY = if (v.y < 0) ScreenUtils.getScreenHeight() * -1 + v.height.toFloat() + dip(60) else 0f
                        animator = ObjectAnimator.ofFloat(v, "translationY", v.translationY, targetY)
                        animator.duration = 200
                        animator.start()
                    }
                    // The up event is reported as not consumed; every other action returns true
                    // below.
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Adds only the movement since the previous event, then stores this event as
                    // the new reference point.
                    v.translationX = v.translationX + (event.rawX - mLastPoint.x)
                    v.translationY = v.translationY + (event.rawY - mLastPoint.y)
                    mLastPoint.x = event.rawX
                    mLastPoint.y = event.rawY
                }
            }
            return@setOnTouchListener true
        }
        requestIndex()
    }

    private fun requestIndex() {
        // One request feeds every section; the listener fills the banner, indicator, tabs, icons,
        // promotional images and product tabs from its result.
        mProductModel.getIndex(2, object : DataListener<ResponseIndex>() {
            override fun onDataListener(r: Request, raw: Response<ResponseIndex>, data: ResponseIndex?) {
                mCommonActionBanner.setData(data!!.bannerList) //设置Banner数据
                mIndicator.itemCount = data.bannerList?.size ?: 0//设置指示器数量
                mIndexAdapter.setData(data.tabList)
                mCategoryTabAdapter.setData(data.iconList) //设置商品分类标签数据
                // The promotional row is hidden when the list is null or empty.
                mLoinLayout.visibility = if(data.loinBanner.isNullOrEmpty()) View.GONE else View.VISIBLE
                //数据有可能只有一个,需要判空
                data.loinBanner?.getOrNull(0)?.also { banner ->
                    mLoin1.setOnClickListener {
                        // Each slot's click opens that banner's jumpUrl.
                        BannerAction.callBannerAction(1, context!!, banner.jumpUrl)
                    }
                    Glide.with(this@IndexFragment).load(banner.imgSrc).dontAnimate().dontTransform().into(mLoin1)
                }
                // Indexes 1 and 2 follow the same pattern. Entries past the third are ignored, and
                // a missing index leaves that ImageView's earlier image and listener as they were.
                data.loinBanner?.getOrNull(1)?.also { banner ->
                    mLoin2.setOnClickListener {
                        BannerAction.callBannerAction(1, context!!, banner.jumpUrl)
                    }
                    Glide.with(this@IndexFragment).load(banner.imgSrc).into(mLoin2)
                }
                data.loinBanner?.getOrNull(2)?.also { banner ->
                    mLoin3.setOnClickListener {
                        BannerAction.callBannerAction(1, context!!, banner.jumpUrl)
                    }
                    Glide.with(this@IndexFragment).load(banner.imgSrc).into(mLoin3)
                }

                //构造解析标题数据
                mTitleToProductMap.clear() //清空旧数据
                val titles = ArrayList<ResponseIndexTab>() //标题栏数据列表
                // Entries whose tab is null are skipped, so titles and the map hold the same tabs;
                // a tab's products may be null.
                data.tabList?.forEach {
                    if (it.tab != null) {
                        titles.add(it.tab!!) //添加
                        mTitleToProductMap[it.tab!!.id] = it.products //对应商品列表
                    }
                }
                mIndexProductTitleAdapter.setData(titles)
                // A non-empty map means titles has at least one element, so titles[0] exists; the
                // first tab is selected and its products are shown.
                if (!mTitleToProductMap.isEmpty()) {
                    mIndexProductTitleAdapter.currPosition = 0
                    mIndexProductAdapter.setData(mTitleToProductMap[titles[0].id])
                }
            }
        })
    }

    /**
     * Euclidean distance between two points, used by the touch listener's tap check.
     */
    private fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
        return Math.sqrt(Math.pow((x1 - x2), 2.toDouble()) + Math.pow((y1 - y2), 2.toDouble()))
    }
}
