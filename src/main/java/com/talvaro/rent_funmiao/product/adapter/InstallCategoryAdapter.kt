/*
 * Loads one category's products a page at a time and binds each as name, price, condition label
 * and image. The constructor puts the category id into mRequest and starts the first load,
 * translate unwraps each response into its record list, and the two request hooks reset or advance
 * pageNumber. Condition labels come from a string array indexed by the product's oldNewDegree
 * value.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryProduct

/**
 * 安装分类详情简要产品列表适配器
 */
@ContentView(R.layout.item_install_category_product)
class InstallCategoryAdapter(mCategoryId:Int):SingleAdapterForRecycler<ResponseCategoryProduct,Response<ResList<ResponseCategoryProduct>>>(-1,false){

    init {
        // Put before refresh() below so the very first request already carries this category id.
        mRequest.put("operateCategoryId", mCategoryId)
        refresh()
    }

    override fun binding(position: Int, data: ResponseCategoryProduct, holder: CommonViewHolder) {
        holder.setText(R.id.name,data.shortName)
        holder.setText(R.id.price,data.sale)
        holder.setText(R.id.oldQuality,safeGetOldNewDegree(data.oldNewDegree))
        holder.setImage(R.id.image,data.image)
    }

    /**
     * Looks the index up in R.array.oldNewDegree; any index at or past the array size gives "未知"
     * instead of throwing, e.g. with 5 entries, index 5 shows "未知".
     */
    private fun safeGetOldNewDegree(position:Int):String{
        val oldNewDegrees = mContext.resources.getStringArray(R.array.oldNewDegree)
        if(position >= oldNewDegrees.size)
            return "未知"
        return oldNewDegrees[position]
    }

    override fun translate(result: Response<ResList<ResponseCategoryProduct>>?): MutableList<ResponseCategoryProduct>? {
        // A null response, data or records yields null rather than an empty list.
        return result?.data?.records?.toMutableList()
    }

    override fun generateRequest() = ProductInterface_G().genGetInstallCategoryProductRequest(-1,1,10,null)

    /**
     * Every refresh restarts from page 1, so filters set on mRequest apply from the first page.
     */
    override fun getRefreshDataRequest(request: Request) = request.put("pageNumber",1).noop()

    /**
     * Each load-more raises pageNumber by one, e.g. 1 becomes 2 after the first call.
     */
    override fun getMoreDataRequest(request: Request) = request.increment("pageNumber",1).noop()
}
