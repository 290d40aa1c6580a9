/*
 * Fragment form of ListActivity. Once the view is ready, alreadyPrepared finds the list and
 * refresh views, links the adapter from genAdapter to the refresh view, attaches it and calls
 * initComplete. Because genAdapter must return a SingleAdapterForRecycler over list responses, the
 * link needs no type check.
 */
package com.talvaro.rent_funmiao.app

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.app.module.FastFragment
import com.melrono.widget.RefreshLayout
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response

/**
 * 列表Fragment,布局需要有id为list的RecyclerView与id为refresh的RefreshLayout
 */
abstract class ListFragment : FastFragment() {
    /**
     * Being lateinit, mList throws if read before alreadyPrepared has run.
     */
    protected lateinit var mList: RecyclerView
    protected var mRefresh: RefreshLayout? = null
    protected var mAdapter: BaseRecyAdapter<*>? = null

    override fun alreadyPrepared() {
        mList = requireView().findViewById(R.id.list)
        mRefresh = requireView().findViewById(R.id.refresh)
        mList.layoutManager = LinearLayoutManager(context)
        val adapter = genAdapter()
        adapter.setRefreshLayout(mRefresh)
        mAdapter = adapter
        mList.adapter = adapter
        initComplete()
    }

    abstract fun genAdapter(): SingleAdapterForRecycler<*, out Response<out ResList<*>>>

    open fun initComplete() {
    }
}
