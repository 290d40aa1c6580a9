/*
 * Shows product search results on top of ProductAdapter. sellType 2 swaps mRequest for the
 * install-product search, and any other value keeps the request from generateRequest. setContent
 * sets the search text without reloading.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.net.Request
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct

/**
 * 搜索产品 结果列表
 */
class SearchedProductAdapter(sellType:Int): ProductAdapter<Response<ResList<ResponseSearchedProduct>>>(){

    init {
        if(sellType==2)
            // Replaces the whole request, so any filter or content put earlier would be lost; it
            // runs here before any can be set.
            mRequest = ProductInterface_G().genGetInstallProductSearchRequest(null,null,null,"asc",1,10,this)
    }

    override fun translate(result: Response<ResList<ResponseSearchedProduct>>?): List<ResponseSearchedProduct> {
        // Throws on a null result; otherwise the records are returned as given.
        return result!!.data.records
    }

    override fun generateRequest(): Request = ProductInterface_G().genGetProductBySearchRequest(null,null,null,"asc",1,10,null)

    fun setContent(content:String)=mRequest.put("content",content).noop()

}
