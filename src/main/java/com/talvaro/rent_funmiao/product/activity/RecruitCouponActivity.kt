/*
 * Shows a grid of coupons and a commit button that claims all new-user coupons for the current
 * user id, then shows a toast and closes. The class is marked deprecated, with an H5 page named as
 * its replacement.
 */
package com.talvaro.rent_funmiao.product.activity

import android.support.v7.widget.RecyclerView
import android.widget.Button

import com.melrono.annotation.ContentView
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.N
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.product.adapter.RecruitCouponAdapter

@ContentView(R.layout.act_recruit)
//使用H5替代原生实现新人领券
@Deprecated(message = "使用H5替代原生实现新人领券")
class RecruitCouponActivity:TitleBarActivity(){
    /**
     * The model is built with this activity's moduleLife.
     */
    val mUserModel= UserInterface_G(moduleLife)

    override fun init() {
        findViewById<Button>(R.id.commit).setOnClickListener {
            // Sends the current uid with the fixed value 1; on a response it prints the data,
            // shows a long toast saying the claim succeeded and finishes the screen.
            mUserModel.receiveAllRecruitCoupon(UserManager.instance.getUid(),1,object : DataListener<String>(true){
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    println(data)
                    N.showLong("领取成功")
                    finish()
                }
            })
        }
        // The same 10dp spacing is used both horizontally and vertically between coupon cells.
        val space=DensityUtils.dp2px(this,10f)
        findViewById<RecyclerView>(R.id.couponGrid).addItemDecoration(GridDecoration(space,space))
        findViewById<RecyclerView>(R.id.couponGrid).adapter=RecruitCouponAdapter()
    }
}
