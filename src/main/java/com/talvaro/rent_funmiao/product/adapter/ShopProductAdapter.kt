/*
 * Lists one shop's products by reusing ProductAdapter's loading and row binding. The constructor
 * stores the shopId in mRequest and starts a refresh. generateRequest builds the shop product list
 * request, and translate maps each ResponseShopProduct into the ResponseSearchedProduct shape the
 * parent binds. binding then adds a rounded white background to each row.
 */
package com.talvaro.rent_funmiao.product.adapter

import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseShopProduct

class ShopProductAdapter(shopId:String) : ProductAdapter<Response<ResList<ResponseShopProduct>>>() {

    init {
        // shopId is stored before refresh() so it is already in mRequest when the first load runs.
        mRequest.put("shopId",shopId)
        refresh()
    }

    override fun generateRequest(): Request? {
        // Asks for page 1 with a size of 10 and passes null for the two remaining arguments.
        return ProductInterface_G().genGetShopProductListRequest(1,10,null,null)
    }

    override fun translate(result: Response<ResList<ResponseShopProduct>>?): List<ResponseSearchedProduct> {
        var list = mutableListOf<ResponseSearchedProduct>()
        // A null result, data or records list yields an empty list rather than an error.
        result?.data?.records?.forEach {
            // The fourth field is left null for shop products.
            list.add(ResponseSearchedProduct(it.id,it.productId,it.image,null,it.name,it.minRentCycle,it.oldNewDegreeAndPrice))
        }
        return list
    }

    override fun binding(position: Int, data: ResponseSearchedProduct, holder: CommonViewHolder) {
        super.binding(position, data, holder)
        // Runs after the parent's binding so this background is applied last.
        holder.convertView.setBackgroundResource(R.drawable.shape_round_solid_white_4dp)
    }

}
