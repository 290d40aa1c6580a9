/*
 * Lists products either from one category or matching a search text, and lets the user re-sort and
 * filter them from a bar and a right-side drawer. init picks the product adapter from the launch
 * data, then wires each control so that it changes one setting on the shared mAdapter and calls
 * refreshWithAnim to reload the list. closeDrawer and resetFilter are bound to drawer buttons.
 * Reset clears the price choice, clears the day choice only if one was ever made, and then clears
 * the adapter's filters.
 */
package com.talvaro.rent_funmiao.product.activity

import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.product.adapter.CategoryProductAdapter
import com.talvaro.rent_funmiao.product.adapter.MinRentAdapter
import com.talvaro.rent_funmiao.product.adapter.ProductAdapter
import com.talvaro.rent_funmiao.product.adapter.SearchedProductAdapter

@ContentView(R.layout.act_product_list)
class SearchedProductActivity:TitleBarActivity()
{
    @LocalData("categoryId")
    var mCategoryId:String?=null
    /**
     * Flips between 0 and 1 on each tap of the newer filter, and 1 shows the down arrow.
     */
    var mByNewOrder=0
    @LocalData("content")
    var mContent:String?=null
    @LocalData("sellType")
    var mSellType=0
    lateinit var mAdapter:ProductAdapter<*>
    /**
     * Assigned only on the first tap of a day item, so resetFilter must check isInitialized before
     * using it.
     */
    lateinit var mMinRentAdapter:MinRentAdapter//天数单选器

    companion object ARG
    {
        // These keys match the @LocalData names above, so callers pass the search text and
        // category id in the launch data under them.
        const val ARG_STR_CONTENT="content"
        const val ARG_STR_CATEGORY_ID="categoryId"
    }

    override fun init()
    {
        findViewById<FrameLayout>(R.id.toAll).setOnClickListener {
        }

        //新旧程度排序
        findViewById<FrameLayout>(R.id.newerFilterLayout).setOnClickListener{
            mByNewOrder=if(mByNewOrder == 0)1 else 0
            findViewById<TextView>(R.id.newerText).setCompoundDrawablesWithIntrinsicBounds(0,0,
                    if(mByNewOrder == 1)R.drawable.btn_renew_down else R.drawable.btn_renew_up,0)
            // mAdapter is assigned further down in init. This works because the handler only runs
            // on a tap, after init has returned.
            mAdapter.setOldNewDegreeStatus(mByNewOrder)
            mAdapter.refreshWithAnim()
        }

        //打开筛选面板
        findViewById<FrameLayout>(R.id.filterLayout).setOnClickListener{
            findViewById<DrawerLayout>(R.id.drawer).openDrawer(Gravity.RIGHT)
        }

        //筛选抽屉
        findViewById<RadioGroup>(R.id.priceLayout).setOnCheckedChangeListener { group, checkId ->
            when
            {
                checkId == R.id.priceHigh ->
                {
                    mAdapter.setOrder("asc")//asc
                    mAdapter.refreshWithAnim()
                }
                checkId == R.id.priceLow  ->
                {
                    mAdapter.setOrder("desc")//desc
                    mAdapter.refreshWithAnim()
                }
            }
        }

        //商品列表/分类列表 渲染
        val dividerSpace=DensityUtils.dp2px(this,10f)
        findViewById<RecyclerView>(R.id.minRentGrid).addItemDecoration(GridDecoration(dividerSpace,dividerSpace))
        findViewById<RecyclerView>(R.id.minRentGrid).adapter=MinRentAdapter().apply {
            setOnItemClickListener { position, holder, item ->
                if(position < 0)
                    return@setOnItemClickListener
                // The clicked adapter is kept so that resetFilter can clear its selection later.
                mMinRentAdapter=this
                // Drops the last three characters of the label and parses the rest as the day
                // count. For example, "15" followed by three characters gives 15 days; a prefix
                // that is not a number throws NumberFormatException.
                val day=Integer.parseInt(item.substring(0,item.length-3))
                mMinRentAdapter.setSelectPosition(position)
                mAdapter.setMinRentCycleDays(day)
                mAdapter.refreshWithAnim()
            }
        }
        findViewById<RecyclerView>(R.id.grid).addItemDecoration(GridDecoration(dividerSpace,dividerSpace))

        //不同搜索方式
        if(mCategoryId!=null)
        {
            // A category id takes precedence over search text. Without one, mContent must be
            // non-null or the !! throws.
            mAdapter=CategoryProductAdapter().apply { setCategoryId(mCategoryId!!) }
        }
        else
        {
            mAdapter=SearchedProductAdapter(mSellType).apply { setContent(mContent!!) }
        }
        mAdapter.setRefreshLayout(findViewById(R.id.refresh))
        mAdapter.refreshWithAnim()
        findViewById<RecyclerView>(R.id.grid).adapter=mAdapter

        //进入商品详情
        mAdapter.setOnItemClickListener { position, holder, product->
            startActivity(Intent(this,ProductDetailActivity::class.java)
                    .putExtra("id",product.productId)
                    .putExtra("sellType",mSellType))
        }
    }

    @Bind(R.id.closeDrawer)
    fun closeDrawer()
    {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.RIGHT)
    }

    @Bind(R.id.reset)
    fun resetFilter()
    {
        // Passing -1 unchecks every price button; the adapter's own order is reset only through
        // clearFilter below.
        findViewById<RadioGroup>(R.id.priceLayout).check(-1)
        //天数未选过时无需重置
        if(::mMinRentAdapter.isInitialized)
            mMinRentAdapter.setSelectPosition(-1)
        mAdapter.clearFilter()
    }
}
