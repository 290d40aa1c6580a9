/*
 * Lists the return addresses for one order and hands the tapped address back to the caller. The
 * adapter is created from mOrderId, so that id must be set before genAdapter is used. Tapping a
 * row puts the address under RES_SER_ADDRESS with RESULT_OK and closes the screen, which is the
 * result OrderBackActivity reads.
 */
package com.talvaro.rent_funmiao.order.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListActivity
import com.talvaro.rent_funmiao.common.model.response.ResponseBackAddress
import com.talvaro.rent_funmiao.order.adapter.BackAddressAdapter

@ContentView(R.layout.act_list)
class OrderBackAddressActivity:ListActivity() {
    companion object {
        const val ARG_STR_ORDER_ID="orderId"
        const val RES_SER_ADDRESS="address"
    }

    @LocalData(ARG_STR_ORDER_ID)
    lateinit var mOrderId:String

    override fun genAdapter(): BackAddressAdapter {
        // Passes the order id the adapter is built for.
        return BackAddressAdapter(mOrderId)
    }

    override fun initComplete() {
        mTitleBar.title.text="选择地址"
        // Pull-to-refresh is turned off for this list.
        findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled=false
        (mAdapter as BackAddressAdapter).setOnItemClickListener(object: BaseRecyAdapter.OnItemClickListener<ResponseBackAddress> {
            override fun onItemClick(position: Int, holder: CommonViewHolder?, data: ResponseBackAddress?) {
                // The tapped row's data is returned as-is under RES_SER_ADDRESS.
                setResult(Activity.RESULT_OK, Intent().putExtra(RES_SER_ADDRESS, data))
                finish()
            }
        })
    }
}
