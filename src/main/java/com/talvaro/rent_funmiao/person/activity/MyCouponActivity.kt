/*
 * Shows the user's coupon list on ListActivity using a MyCouponAdapter, and opens an exchange
 * screen that reports back a result. initComplete adds 10dp side padding, spacing between items
 * and an empty view with a picture. When the exchange screen returns RESULT_OK, the adapter
 * reloads with an animation; any other result leaves the list as it is.
 */
package com.talvaro.rent_funmiao.person.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListActivity
import com.talvaro.rent_funmiao.person.adapter.MyCouponAdapter

/**
 * 我的优惠券界面
 */
@ContentView(R.layout.act_my_coupon)
class MyCouponActivity:ListActivity(){
    /**
     * Bound to the exchange view. It launches the exchange screen under REQ_EXCHANGE_COUPON so its
     * result comes back here.
     */
    @Bind(R.id.exchange)
    private fun toExchagneCoupon(){
        startActivityForResult(Intent(this,ExchangeCouponActivity::class.java), REQ_EXCHANGE_COUPON)
    }

    /**
     * onActivityResult casts mAdapter back to MyCouponAdapter, so this must stay that type.
     */
    override fun genAdapter(): MyCouponAdapter {
        return MyCouponAdapter()
    }

    override fun initComplete() {
        // 10dp is converted to pixels once and used for both side padding and item spacing. At a
        // density of 3 that is 30 px.
        val padding=DensityUtils.dp2px(this,10f)
        mRefresh!!.setPadding(padding,0,padding,0)
        mList!!.addItemDecoration(LinearDecoration(padding, true))

        // Shown when the list has no items. The message text is set and the empty_coupon drawable
        // is placed above it.
        mAdapter!!.setEmptyView(R.layout.empty,object :BaseRecyAdapter.OnExtraItemCreateCallback{
            override fun extraItemCreated(holder: CommonViewHolder) {
                holder.setText(R.id.text,"当前暂无优惠券可用\n快去找自己心仪的商品下单吧")
                (holder.getView(R.id.text) as TextView).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.empty_coupon,0,0)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful exchange reloads the list. A cancelled exchange, or any other request
        // code, leaves it untouched.
        if(requestCode== REQ_EXCHANGE_COUPON&&resultCode== Activity.RESULT_OK)
            (mAdapter as MyCouponAdapter).refreshWithAnim()
    }

    companion object{
        /**
         * Request code that links the exchange launch to its result.
         */
        const val REQ_EXCHANGE_COUPON=1
    }
}
