/*
 * Builds one coupon list from a single request and draws each coupon as a styled ticket.
 * generateRequest creates the call, translate merges the response's shop coupons and platform
 * coupons into one list with shop coupons first, and binding fills each row. A coupon with no
 * shopId is drawn as platform-wide in the primary color, and one with a shopId is drawn in yellow
 * with its shop name. A start value of "1" or "2" overrides either scheme with the grey invalid
 * look. The underlined toUseHint link sends the user back to the main screen's home tab.
 */
package com.talvaro.rent_funmiao.person.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.AppApplication
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCoupon
import com.talvaro.rent_funmiao.common.model.response.ResponseMyCoupon
import com.talvaro.rent_funmiao.common.view.MainActivity
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import org.jetbrains.anko.setTextColorResource

/**
 * 我的优惠
 */
@ContentView(R.layout.item_coupon)
class MyCouponAdapter : SingleAdapterForRecycler<ResponseCoupon,Response<ResponseMyCoupon>>() {
    /**
     * The pattern prints at most two decimals and drops trailing zeros, so 10.0 shows as "10" and
     * 5.256 as "5.26".
     */
    private val mDf: DecimalFormat = DecimalFormat("##.##")

    override fun generateRequest(): Request {
        // The !! turns a null request into a NullPointerException.
        return UserInterface_G().genGetMyCouponListRequest(0,1,999,null)!!
    }

    /**
     * A null result or null coupon lists add nothing, so this returns an empty list rather than
     * null.
     */
    override fun translate(result: Response<ResponseMyCoupon>?): List<ResponseCoupon>? {
        val coupons:ArrayList<ResponseCoupon> = ArrayList()
        result?.data?.userShopCoupon?.forEach {
            coupons.add(it)
        }
        result?.data?.userPlatformCoupon?.forEach {
            coupons.add(it)
        }
        return coupons
    }

    override fun getRefreshDataRequest(request: Request) {
        // A refresh always resets "status" to 0.
        request.put("status",0)
    }

    override fun getMoreDataRequest(request: Request) {
        // Each load-more raises "status" by one from its current value on the request.
        request.increment("status",1)
    }

    override fun binding(position: Int, data: ResponseCoupon, holder: CommonViewHolder) {
        holder.setText(R.id.value,mDf.format(data.value))
        // For example, a minPurchase of 100.0 gives "满100可用".
        holder.setText(R.id.threshold,"满" + mDf.format(data.minPurchase) + "可用")
        holder.setText(R.id.type,if (data.shopId == null) data.name else "店铺专享优惠券")
        holder.setText(R.id.validDate,"有效期至：" + data.getEndDate())
        holder.setText(R.id.couponScope,if (data.shopId == null) "全平台所有商品均适用" else String.format(Locale.getDefault(),"限%s店铺使用",data.shopName))

        val textView = holder.getView<TextView>(R.id.toUseHint)
        // Assigning flags replaces all other paint flags with the underline flag alone.
        textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        holder.setOnClickListener(R.id.toUseHint,object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The main screen is told to switch to its home tab, then the application is asked to
                // close activities other than MainActivity.
                EventObserver.getInstance().sendEvent(mContext,EventChangeMainTable(R.id.home))
                (ContextHolder.getContext() as AppApplication).closeWithout(MainActivity::class.java)
            }
        })

        if(data.shopId == null){
            holder.getView<TextView>(R.id.moneyFlag).setTextColorResource(R.color.colorPrimary)
            holder.getView<TextView>(R.id.value).setTextColorResource(R.color.colorPrimary)
            holder.getView<TextView>(R.id.toUseHint).setTextColorResource(R.color.colorPrimary)
            holder.setImage(R.id.bg,R.drawable.bg_coupon_valid)
        }else{
            holder.getView<TextView>(R.id.moneyFlag).setTextColorResource(R.color.colorYellow)
            holder.getView<TextView>(R.id.value).setTextColorResource(R.color.colorYellow)
            holder.getView<TextView>(R.id.toUseHint).setTextColorResource(R.color.colorYellow)
            holder.setImage(R.id.bg,R.drawable.bg_coupon_yellow)
        }
        holder.setImage(R.id.bg,if (data.shopId == null) R.drawable.bg_coupon_valid else R.drawable.bg_coupon_yellow)
        // This check comes after the color scheme is chosen, so its grey colors and bg_coupon_out
        // override whichever scheme was applied above.
        if(data.start == "2" || data.start == "1"){
            holder.getView<TextView>(R.id.moneyFlag).setTextColorResource(R.color.colorInvalid)
            holder.getView<TextView>(R.id.value).setTextColorResource(R.color.colorInvalid)
            holder.getView<TextView>(R.id.toUseHint).setTextColorResource(R.color.colorInvalid)
            holder.setImage(R.id.bg,R.drawable.bg_coupon_out)
        }
    }
}
