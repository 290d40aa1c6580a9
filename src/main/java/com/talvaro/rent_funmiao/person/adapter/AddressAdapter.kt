/*
 * Fetches the address list through UserInterface_G as soon as the adapter is built and shows each
 * address as a row with receiver name, phone, full address and a default marker. The
 * SwipeRefreshLayout passed in is switched on when a load starts and off when it succeeds or
 * fails, so refresh() can be called again later. Tapping a row's edit button opens
 * EditAddressActivity for that address with request code AddressListActivity.REQ_CHANGE_ADDRESS,
 * so the result comes back to the hosting activity.
 */
package com.talvaro.rent_funmiao.person.adapter

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.EditAddressActivity

/**
 * 用户使用地址信息适配器
 */
@ContentView(R.layout.item_address)
class AddressAdapter(val mRefresh: SwipeRefreshLayout) : BaseRecyAdapter<ResponseAddress>() {
    /**
     * The request starts during construction, before the adapter is attached, so mRefresh must
     * already be usable here.
     */
    init {
        refresh()
    }

    /**
     * 刷新
     */
    fun refresh(){
        mRefresh.isRefreshing = true
        UserInterface_G().getMyAddressList(object:DataListener<List<ResponseAddress>>(){
            override fun onDataListener(r: Request, raw: Response<List<ResponseAddress>>, data: List<ResponseAddress>?) {
                // The list is passed to setData as received, and it may be null.
                setData(data)
                mRefresh.isRefreshing = false
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                // The base error handling still runs, and the spinner is stopped on this path too
                // so it does not keep spinning after a failure.
                super.onErrorListener(r, error)
                mRefresh.isRefreshing = false
            }
        })
    }

    override fun binding(position:Int, data:ResponseAddress, holder:CommonViewHolder) {
        holder.setText(R.id.receivingName,data.realname)
        holder.setText(R.id.receivingPhone,data.telephone)
        // The parts are joined with no separator, for example province, city, area and street all
        // run together.
        holder.setText(R.id.receivingAddress,data.provinceStr + data.cityStr + data.areaStr + data.street)
        // Only isDefault == 1 shows the marker, and any other value hides it.
        holder.setVisibility(R.id.isDefault,if(data.isDefault == 1)View.VISIBLE else View.GONE)
        holder.setOnClickListener(R.id.edit,object: View.OnClickListener{
            // mContext must be an Activity, otherwise this cast throws ClassCastException.
            override fun onClick(v: View?) {
                (mContext as Activity).startActivityForResult(Intent(mContext,EditAddressActivity::class.java)
                        .putExtra("id",data.id),AddressListActivity.REQ_CHANGE_ADDRESS)
            }
        })
    }
}
