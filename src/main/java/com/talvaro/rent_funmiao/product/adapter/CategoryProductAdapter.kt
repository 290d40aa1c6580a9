/*
 * Product list for one category. generateRequest builds an ascending sort request, setCategoryId
 * stores the category id on that request, and translate turns each returned category record into
 * the shared searched-product row model.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.DegreeAndPrice
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct

open class CategoryProductAdapter:ProductAdapter<Response<ResList<ResponseCategoryProduct>>>()
{
    override fun translate(result: Response<ResList<ResponseCategoryProduct>>?): List<ResponseSearchedProduct>
    {
        // The result must be non-null. The degree index is looked up in the oldNewDegree string
        // array, with 未知 as the fallback for any index outside it, so index 7 against a five-entry
        // array shows 未知.
        return result!!.data.records.map {
            ResponseSearchedProduct(it.id,it.itemId,it.image,
                it.serviceMarks,it.name,it.minRent,DegreeAndPrice(mContext.resources.getStringArray(R.array.oldNewDegree).getOrElse(it.oldNewDegree) { "未知" },it.sale,it.sale))
        }
    }

    override fun generateRequest(): Request
    {
        return ProductInterface_G().genGetProductBySortRequest(null,null,null,"asc",1,10,null)
    }

    fun setCategoryId(categoryId:String)
    {
        mRequest.put("operateCategoryId",categoryId)
    }
}
