/*
 * Shows each shop coupon's amount, name and validity dates, with a button to claim it. Claiming
 * first checks login: a logged-out user is sent to LoginActivity. Otherwise
 * UserInterface_G.getCoupon is called and the server's message is shown as a toast.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.content.Intent
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import java.text.DecimalFormat

@ContentView(R.layout.item_shop_coupon)
class ShopCouponAdapter : BaseRecyAdapter<ResponseCoupon>() {

    private val mUserModel = UserInterface_G()
    /**
     * Keeps at most two fraction digits and drops trailing zeros. For example, 5.0 shows as "5"
     * and 3.456 as "3.46".
     */
    private val mDf = DecimalFormat("##.##")

    override fun binding(position: Int, data: ResponseCoupon, holder: CommonViewHolder) {
        holder.setText(R.id.amount, mDf.format(data.value))
        holder.setText(R.id.threshold, data.name)
        holder.setText(R.id.date, data.getStartAndEndDate())
        holder.setOnClickListener(R.id.getCoupon, View.OnClickListener {
            // Login is checked when the button is tapped, not when the row is bound, so logging in
            // later takes effect without rebinding the list.
            if (!UserManager.instance.isLogin()) {
                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                // Leaves the listener without requesting the coupon.
                return@OnClickListener
            }
            mUserModel.getCoupon(data.couponId, object : DataListener<String>(true) {
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    // Whatever message the raw response carries is shown to the user.
                    N.showLong(raw.msg)
                }
            })
        })
    }

}
