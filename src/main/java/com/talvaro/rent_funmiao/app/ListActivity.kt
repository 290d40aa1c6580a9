/*
 * Base for list screens. init looks up the list and refresh views, gives the list a vertical
 * LinearLayoutManager and the subclass's adapter, then hands over to initComplete.
 */
package com.talvaro.rent_funmiao.app

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.widget.RefreshLayout
import com.talvaro.rent_funmiao.R

/**
 * 列表界面,布局需要有id为list的RecyclerView与id为refresh的RefreshLayout
 */
abstract class ListActivity : TitleBarActivity() {
    protected var mList: RecyclerView? = null
    protected var mRefresh: RefreshLayout? = null
    protected var mAdapter: BaseRecyAdapter<*>? = null

    override fun init() {
        mList = findViewById(R.id.list)
        mRefresh = findViewById(R.id.refresh)
        mList?.layoutManager = LinearLayoutManager(this)
        mAdapter = genAdapter()
        mList?.adapter = mAdapter
        (mAdapter as? SingleAdapterForRecycler<*, *>)?.setRefreshLayout(mRefresh)
        initComplete()
    }

    abstract fun genAdapter(): BaseRecyAdapter<*>

    abstract fun initComplete()
}
