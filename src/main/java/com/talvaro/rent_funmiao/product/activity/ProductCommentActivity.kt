/*
 * Lists the comments on one product using the shared list screen, reading the product id from
 * local data under "productId" and passing it to ProductCommentAdapter.
 */
package com.talvaro.rent_funmiao.product.activity

import android.graphics.Color
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListActivity
import com.talvaro.rent_funmiao.product.adapter.ProductCommentAdapter
import org.jetbrains.anko.backgroundColor

@ContentView(R.layout.act_list)
class ProductCommentActivity:ListActivity(){

    @LocalData(ARG_STR_PRODUCT_ID)
    lateinit var mProductId:String

    override fun initComplete() {
        mTitleBar.title.text="宝贝评价"
        // mList and mRefresh are nullable, so the 15dp divider and white background are skipped
        // when either view is absent.
        mList?.addItemDecoration(LinearDecoration(DensityUtils.dp2px(this,15f),true))
        mRefresh?.backgroundColor=Color.WHITE
    }

    override fun genAdapter(): ProductCommentAdapter {
        return ProductCommentAdapter(mProductId)
    }

    companion object {
        const val ARG_STR_PRODUCT_ID="productId"
    }
}
