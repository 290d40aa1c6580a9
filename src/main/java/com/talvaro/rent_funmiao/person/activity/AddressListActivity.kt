/*
 * Lists shipping addresses in a pull-to-refresh list and, when opened with the need-result flag,
 * also works as an address picker. genAdapter hands the refresh layout to an AddressAdapter.
 * Pull-to-refresh, a successful return from the new-address screen and item taps all go through
 * that adapter. A tap returns the chosen address and closes the screen only when mNeedResult is
 * true; otherwise taps do nothing here.
 */
package com.talvaro.rent_funmiao.person.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListActivity
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.person.adapter.AddressAdapter


import org.jetbrains.anko.backgroundColor

/**
 * 地址列表界面
 * 带 <ARG_BOOL_NEED_RESULT true> 参数用来选择，当选择后会返回 <RES_SER_ADDRESS ResponseAddress>
 */
@ContentView(R.layout.act_list)
class AddressListActivity:ListActivity (){
    companion object {
        const val ARG_BOOL_NEED_RESULT="selectAddress"
        const val RES_SER_ADDRESS="address"
        /**
         * Request code for the edit screen opened from the footer, checked in onActivityResult.
         */
        const val REQ_CHANGE_ADDRESS=1
    }

    /**
     * Defaults to false, so the list only browses unless the annotated value sets it to true.
     */
    @LocalData(ARG_BOOL_NEED_RESULT)
    var mNeedResult=false

    override fun initComplete() {
        mTitleBar.title.text="收货地址"
        findViewById<SwipeRefreshLayout>(R.id.refresh).backgroundColor=Color.WHITE
        // The cast is forced, so a refresh throws if the adapter is not an AddressAdapter.
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { (mAdapter as? AddressAdapter)!!.refresh() }
        mAdapter?.setBottomView(R.layout.bottom_new_address){
            it.setOnClickListener{
                startActivityForResult(Intent(this@AddressListActivity,EditAddressActivity::class.java),REQ_CHANGE_ADDRESS)
            }
        }
        (mAdapter as? AddressAdapter)?.setOnItemClickListener(object:BaseRecyAdapter.OnItemClickListener<ResponseAddress>{
            override fun onItemClick(pos: Int, holder: CommonViewHolder?, item: ResponseAddress?) {
                if(mNeedResult){
                    setResult(Activity.RESULT_OK,
                            Intent().putExtra(RES_SER_ADDRESS,item))
                    finish()
                }
            }
        })
    }

    override fun genAdapter(): AddressAdapter {
        return AddressAdapter(findViewById<SwipeRefreshLayout>(R.id.refresh))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the edit screen reported RESULT_OK, so a cancelled edit leaves the
        // list as it was.
        if(requestCode==REQ_CHANGE_ADDRESS&&resultCode== Activity.RESULT_OK)
            (mAdapter as AddressAdapter).refresh() //数据有改动，刷新数据
    }
}
