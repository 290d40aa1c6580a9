/*
 * Base for paged product lists: subclasses supply the response type, the translation and the
 * request, while this class binds each row and keeps sort and filter values in mRequest. The
 * setters only change the request, and clearFilter removes all three values and reloads with
 * animation.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct

/**
 * 简要产品列表适配器
 */
@ContentView(R.layout.item_product)
abstract class ProductAdapter<RD>:SingleAdapterForRecycler<ResponseSearchedProduct, RD>(-1,false){

    /**
     * Refresh goes back to page 1 and load-more adds one, so a changed filter is applied from page
     * 1 on the next refresh.
     */
    override fun getRefreshDataRequest(request: Request) = request.put("pageNumber",1).noop()

    override fun getMoreDataRequest(request: Request) = request.increment("pageNumber",1).noop()

    override fun binding(position: Int, data: ResponseSearchedProduct, holder: CommonViewHolder) {
        holder.setImage(R.id.image,data.image)
        holder.setText(R.id.name,data.name)
        // A null oldNewDegreeAndPrice is printed as "null", e.g. "null | 7起租".
        holder.setText(R.id.description,"${data.oldNewDegreeAndPrice?.oldNewDegree
        } | ${data.minRentCycle}起租")
        holder.setText(R.id.price,"¥${data.oldNewDegreeAndPrice?.price}/天")
    }

    /**
     * Only updates mRequest; nothing here reloads the list, so callers refresh afterwards.
     */
    fun setMinRentCycleDays(minRent:Int){
        mRequest.put("minRentCycleDays",minRent)
    }

    /**
     * Like the other setters, this writes one parameter and leaves reloading to the caller.
     */
    fun setOldNewDegreeStatus(status:Int){
        mRequest.put("oldNewDegreeStatus",status)
    }

    /**
     * 设置排序 默认asc(正序)或desc(倒序)
     */
    fun setOrder(order:String){
        mRequest.put("orderBy",order)
    }

    /**
     * 筛选功能 重置所有筛选并刷新
     */
    fun clearFilter(){
        mRequest.removeParam("orderBy",true)
        mRequest.removeParam("oldNewDegreeStatus",true)
        mRequest.removeParam("minRentCycleDays",true)
        refreshWithAnim()
    }
}
