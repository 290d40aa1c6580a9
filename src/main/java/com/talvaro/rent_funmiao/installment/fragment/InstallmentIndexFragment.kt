/*
 * Installment home screen: once prepared, it hooks a category icon list and a product-set list to
 * their adapters and sets up an infinite, auto-scrolling banner whose page changes move a dot
 * indicator. It then requests the installment index. The single response fills the banner, the
 * indicator count, the category icons and the product sets. A method bound to the toolbar's right
 * view writes the fragment's view as an image into the external cache directory.
 */
package com.talvaro.rent_funmiao.installment.fragment

import android.support.v7.widget.RecyclerView
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.module.FastFragment
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.ImageUtil
import com.melrono.widget.Indicator
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.bean.BannerAction
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseIndex
import com.talvaro.rent_funmiao.common.widget.CommonActionBanner
import com.talvaro.rent_funmiao.common.widget.OnPageChangeListenerAdapter
import com.talvaro.rent_funmiao.installment.adapter.InstallmentIndexProductSetAdapter
import com.talvaro.rent_funmiao.product.adapter.IndexCategoryTabAdapter
import java.io.File

/**
 * 分期首页
 */
@ContentView(R.layout.frag_installment_index)
class InstallmentIndexFragment : FastFragment() {
    @Bind(R.id.mList)
    lateinit var mList: RecyclerView

    @Bind(R.id.mIndicator)
    lateinit var mIndicator: Indicator

    @Bind(R.id.mCommonActionBanner)
    lateinit var mCommonActionBanner: CommonActionBanner

    @Bind(R.id.sortList)
    lateinit var mSortList: RecyclerView

    /**
     * Built with the fragment's moduleLife; the index request runs through this model.
     */
    val mProductModel = ProductInterface_G(moduleLife)
    val mCategoryAdapter = IndexCategoryTabAdapter()
    val mProductSetAdapter = InstallmentIndexProductSetAdapter()

    /**
     * Adapters and listeners are attached before the request, so the later setData calls fill
     * lists that are already on screen. The indicator learns its item count only when the response
     * arrives.
     */
    override fun alreadyPrepared() {
        mCommonActionBanner.setSellType(2) //分期
        mCommonActionBanner.setInfinite(true)//无限滚动
        mCommonActionBanner.setAutoScroll(true)//自动轮询
        mIndicator.setSelectColor(resources.getColor(R.color.grey_500))//指示器颜色
        mSortList.adapter = mCategoryAdapter
        mList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 15f)))
        mList.adapter = mProductSetAdapter
        mCommonActionBanner.addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                mIndicator.setCurrentItem(position)
            }
        })
        // A category tap opens the item's jumpUrl through BannerAction, with the same sell type 2
        // the banner uses.
        mCategoryAdapter.setOnItemClickListener { _, _, data ->
            BannerAction.callBannerAction(2, context!!, data.jumpUrl)
        }
        mProductModel.getInstallIndex(object : DataListener<ResponseIndex>() {
            override fun onDataListener(r: Request, raw: Response<ResponseIndex>, data: ResponseIndex?) {
                mCommonActionBanner.setData(data!!.bannerList)
                // The dot count follows the banner list size, so four banners give four dots. A
                // null list gives zero.
                mIndicator.setItemCount(data.bannerList?.size ?: 0)
                mCategoryAdapter.setData(data.iconList)
                mProductSetAdapter.setData(data.tabList)
            }
        })
    }

    @Bind(R.id.toolbarRight)
    private fun toSearch() {//截图保存至本地
        // Every call reuses the same capture.jpg path. createNewFile leaves an existing file in
        // place and returns false.
        val externalCacheDir = context!!.externalCacheDir
        val file = File(externalCacheDir, "capture.jpg")
        file.createNewFile()
        ImageUtil.saveViewToFile(view, file)
    }
}
