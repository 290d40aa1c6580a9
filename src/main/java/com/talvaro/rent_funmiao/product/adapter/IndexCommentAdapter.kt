/*
 * List of buyer comments that loads itself. Constructing it calls refresh, which fetches comments
 * through productModel and replaces the list with the server data. Each row shows buyer name,
 * owned product, comment text and avatar.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.app.module.ModuleLife
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexComment

@ContentView(R.layout.item_index_comment)
class IndexCommentAdapter(moduleLife: ModuleLife):BaseRecyAdapter<ResponseIndexComment>()
{
    private val productModel = ProductInterface_G(moduleLife)

    /**
     * Runs after productModel is initialised because initialisers execute in declaration order;
     * moving this block above that property would call refresh with it still null.
     */
    init
    {
        refresh()
    }

    override fun binding(position: Int, data: ResponseIndexComment, holder: CommonViewHolder)
    {
        holder.setText(R.id.name,data.buyerName)
        holder.setText(R.id.ownerGoods,"已拥有${data.productName}")
        holder.setText(R.id.content,data.content)
        holder.setImage(R.id.avatar,data.avatar)
    }

    fun refresh()
    {
        productModel.getIndexGoodsComment(object:DataListener<List<ResponseIndexComment>>(){
            override fun onDataListener(r: Request, raw: Response<List<ResponseIndexComment>>, data: List<ResponseIndexComment>?)
            {
                setData(raw.data)
            }
        })
    }
}
