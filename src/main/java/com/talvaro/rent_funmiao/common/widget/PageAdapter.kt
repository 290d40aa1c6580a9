/*
 * Base adapter for paged lists whose replies are Response<ResList<T>>. It takes each reply's
 * records and rewrites the request's pageNumber: refresh sets it to 1 and each load-more adds 1,
 * so refresh followed by two load-mores asks for pages 1, 2 and 3.
 */
package com.talvaro.rent_funmiao.common.widget

import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.NetCallback
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response

/**
 * 分页适配器
 */
@NetCallback("pageBinding")
abstract class PageAdapter<T>:SingleAdapterForRecycler<T,Response<ResList<T>>>{

    constructor():super()

    constructor(layoutId:Int):super(layoutId)

    constructor(layoutId:Int,startNow:Boolean):super(layoutId, startNow)

    /**
     * Passes null as the raw reply, so pageBinding implementations must accept a null raw.
     */
    override fun binding(position: Int, data: T, holder: CommonViewHolder) = pageBinding(null,position,data,holder)

    abstract fun pageBinding(raw: Response<ResList<T>>?,position: Int,data:T,holder:CommonViewHolder)

    /**
     * A null reply or null data yields a null list.
     */
    override fun translate(result: Response<ResList<T>>?): List<T>? =result?.data?.records

    override fun getMoreDataRequest(request: Request) {
        request.increment("pageNumber",1)
    }

    override fun getRefreshDataRequest(request: Request) {
        request.put("pageNumber", 1)
    }
}
