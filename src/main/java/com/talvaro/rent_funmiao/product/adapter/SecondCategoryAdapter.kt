/*
 * Shows the child categories of one parent id, each as icon and name. The list is fetched once in
 * the constructor through ProductInterface_G, which is built with the given ModuleLife, and the
 * callback replaces the adapter's data when it arrives. There is no paging or refresh.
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
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct

/**
 * 二级分类和详细分类的适配器
 */
@ContentView(R.layout.item_sort_product)
class SecondCategoryAdapter(life: ModuleLife, id:Int):BaseRecyAdapter<ResponseCategoryOrCategoryProduct>(){

    init {
        // Fetched only once, for this id; showing another category needs a new adapter.
        ProductInterface_G(life).getCategoryList(id,object : DataListener<List<ResponseCategoryOrCategoryProduct>>(){
            override fun onDataListener(
                r: Request,
                raw: Response<List<ResponseCategoryOrCategoryProduct>>,
                data: List<ResponseCategoryOrCategoryProduct>?
            ) {
               // data may be null and is passed to setData as given.
               setData(data)
            }

        })
    }

    override fun binding(
        position: Int,
        data: ResponseCategoryOrCategoryProduct,
        holder: CommonViewHolder
    ) {
        // Each row shows only the icon and name; other fields of the item are not used here.
        holder.setImage(R.id.image,data.icon)
        holder.setText(R.id.name,data.name)
    }
}
