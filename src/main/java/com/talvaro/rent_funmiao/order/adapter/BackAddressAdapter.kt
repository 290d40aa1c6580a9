/*
 * Lists the return addresses of one order. Creating the adapter asks OrderInterface_G for the
 * addresses of orderId, and the listener passes the result to setData. Each row then shows a name,
 * a phone number and a joined address, and the list stays empty until that request answers.
 */
package com.talvaro.rent_funmiao.order.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBackAddress

@ContentView(R.layout.item_back_address)
class BackAddressAdapter(val orderId: String) : BaseRecyAdapter<ResponseBackAddress>() {
    /**
     * The request starts as soon as the adapter is created, so creating a second adapter for the
     * same order sends it again.
     */
    init {
        OrderInterface_G().getBackAddress(orderId, object : DataListener<List<ResponseBackAddress>>() {
            override fun onDataListener(r: Request, raw: Response<List<ResponseBackAddress>>, data: List<ResponseBackAddress>?) {
                setData(data)
            }
        })
    }

    override fun binding(position: Int, data: ResponseBackAddress, holder: CommonViewHolder) {
        holder.setText(R.id.name,data.name)
        holder.setText(R.id.phone,data.telephone)
        // The province, city, area and street parts are joined with no separator between them.
        holder.setText(R.id.address,data.provinceStr+data.cityStr+data.areaStr+data.street)
    }

}
