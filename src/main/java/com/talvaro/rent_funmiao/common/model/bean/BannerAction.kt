/*
 * Turns a banner's JSON command into navigation. callBannerAction parses the text with Gson into a
 * type and value pair, and action dispatches on type. The targets are a product screen, a shop
 * screen, the sort tab of the main screen, or a link. sellType is passed on to the product, shop
 * and sort targets.
 */
package com.talvaro.rent_funmiao.common.model.bean

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melrono.app.EventObserver
import com.melrono.utils.N
import com.melrono.utils.Utils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.event.EventChangeSortIndexById
import com.talvaro.rent_funmiao.common.model.response.Shop
import com.talvaro.rent_funmiao.product.activity.ProductDetailActivity
import com.talvaro.rent_funmiao.product.activity.ShopActivity

data class BannerAction(val type: Int, val value: String) {
    companion object {
        /**
         * sellType is forwarded unchanged; command should be JSON with type and value fields.
         */
        fun callBannerAction(sellType: Int, context: Context, command: String?) {
            // A null or empty command is ignored without any feedback.
            command ?: return
            try {
                // Malformed JSON throws a JsonParseException subtype, caught below; the ?. on the
                // next line skips a null parse result.
                val action = Gson().fromJson(command, BannerAction::class.java)
                action?.action(sellType, context)
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }
    }

    fun action(sellType: Int, context: Context) {
        // type selects the target: 1 is a product, 2 a shop, 3 the sort tab, 4 a link; any other
        // type does nothing.
        when (type) {
            1 -> {
                context.startActivity(Intent(context, ProductDetailActivity::class.java).putExtra("id", value).putExtra("sellType", sellType))
            }
            // value becomes the first Shop constructor argument, the rest null or 0, and that Shop
            // is sent as the id extra.
            2 -> context.startActivity(Intent(context, ShopActivity::class.java).putExtra("sellType", sellType).putExtra("id", Shop(value, null, null, null, null, null, null, 0)))
            3 -> {
                // Two events are sent in order: first switch the main tab to R.id.sort, then
                // select the sort entry whose id is value, so "12" becomes 12. A non-numeric value
                // throws NumberFormatException, which the JsonParseException catch does not
                // handle.
                EventObserver.getInstance().sendEvent(context, EventChangeMainTable(R.id.sort))
                EventObserver.getInstance().sendEvent(context, EventChangeSortIndexById(sellType, Integer.parseInt(value)))
            }
            4 -> {
                // Values starting with alipay are deep links opened with ACTION_VIEW only if that
                // app package is installed, otherwise N.showLong is called. Anything else, such as
                // an https URL, loads in WebActivity under the URL extra.
                if (value.startsWith("alipay")) {
                    if (Utils.checkAppExist(context, "com.eg.android.AlipayGphone"))
                        context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(value)))
                    else
                        N.showLong("未安装支付宝，不支持跳转")
                } else
                    context.startActivity(Intent(context, WebActivity::class.java).putExtra("URL", value))
            }
        }
    }
}
