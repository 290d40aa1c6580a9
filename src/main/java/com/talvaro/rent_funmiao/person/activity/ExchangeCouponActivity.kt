/*
 * Redeems a coupon code typed by the user. The commit click trims the input and rejects it if
 * empty, marking the field and focusing it. Otherwise it sends the code through the user model,
 * and on success it shows a toast, sets RESULT_OK and finishes.
 */
package com.talvaro.rent_funmiao.person.activity

import android.app.Activity
import android.text.TextUtils
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import kotlinx.android.synthetic.main.act_exchange_coupon.*

/**
 * 兑换优惠券
 */
@ContentView(R.layout.act_exchange_coupon)
class ExchangeCouponActivity : TitleBarActivity() {
    val mUserModel = UserInterface_G(moduleLife)

    @Bind(R.id.commit)
    private fun onCommitClicked() {
        val code = couponCode.text.toString().trim()
        // The text is trimmed first, so input made only of spaces also counts as empty.
        if (TextUtils.isEmpty(code)) {
            couponCode.error = "请输入优惠券兑换码"
            couponCode.requestFocus()
            return
        }
        mUserModel.exchangeCoupon(code, object : DataListener<String>(true) {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                N.showLong("兑换成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    // No setup happens here; all work starts from the commit click.
    override fun init() {

    }
}
