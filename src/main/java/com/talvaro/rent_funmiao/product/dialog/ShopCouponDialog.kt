/*
 * Shows the shop's coupons in a bottom dialog. There is no factory, so the caller must put an
 * ArrayList of ResponseCoupon into the arguments under ARG_LIST_SER_SHOP_COUPONS. onViewCreated
 * hands that list to ShopCouponAdapter with 10dp row spacing, and the commit handler only
 * dismisses.
 */
package com.talvaro.rent_funmiao.product.dialog

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.BottomDialog
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.product.adapter.ShopCouponAdapter

@ContentView(R.layout.dialog_shop_coupon)
class ShopCouponDialog: BottomDialog() {
    companion object {
        const val ARG_LIST_SER_SHOP_COUPONS = "shopCoupons"
    }

    @Bind(R.id.list)
    lateinit var mList: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ShopCouponAdapter()
        // Missing arguments or a missing key yield null here, and the cast to a non-null ArrayList
        // then throws.
        adapter.setData(arguments?.getSerializable(ARG_LIST_SER_SHOP_COUPONS) as ArrayList<ResponseCoupon>)
        mList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 10f)))
        mList.adapter = adapter
    }

    @Bind(R.id.commit)
    private fun commit(){
        dismiss()
    }
}
