/*
 * Web page screen that lets page script call into the app. initWebview registers the activity as a
 * JavaScript bridge. getGiftBag then asks the server to grant coupons for the current user, and
 * toIndex switches the main screen to its home tab and closes this page.
 */
package com.talvaro.rent_funmiao.product.activity

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melrono.app.EventObserver
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.response.Response

class SupportGetGiftBagWebActivity : WebActivity()
{
    override fun initWebview(webView: WebView)
    {
        super.initWebview(webView)
        // Exposes the @JavascriptInterface methods below to page script as an object named
        // android.
        webView.addJavascriptInterface(this,"android")
    }

    @JavascriptInterface
    fun getGiftBag()
    {
        // The toast reporting the new-user gift bag only appears when the listener receives a
        // response.
        UserInterface_G(moduleLife).receiveAllRecruitCoupon(UserManager.instance.getUid(),1,object:DataListener<String>(true)
        {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?)
            {
                N.showLong("获取新人大礼包成功")
            }
        })
    }

    @JavascriptInterface
    fun toIndex()
    {
        // Bridge calls arrive off the UI thread, so the event is posted to it before the page
        // finishes.
        runOnUiThread {
            EventObserver.getInstance().sendEvent(this@SupportGetGiftBagWebActivity,EventChangeMainTable(R.id.home))
        }
        finish()
    }
}
