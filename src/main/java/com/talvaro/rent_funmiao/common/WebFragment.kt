/*
 * Fragment that shows either an HTML string or a web URL in one WebView. The two factories store
 * their value in the arguments under ARG_STR_DATA or ARG_STR_URL, and the two LocalData fields use
 * the same keys. When the view is ready, alreadyPrepared enables JavaScript and DOM storage, sets
 * default chrome and view clients, widens images in the HTML, and then loads content.
 */
package com.talvaro.rent_funmiao.common

import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R

@ContentView(R.layout.frag_webview)
class WebFragment:FastFragment() {
    companion object {
        const val ARG_STR_DATA="data"
        const val ARG_STR_URL="url"

        fun getInstance(data: String): WebFragment {
            val b = Bundle()
            b.putString(ARG_STR_DATA, data)
            val f = WebFragment()
            f.arguments = b
            return f
        }

        fun getInstanceByUrl(url: String): WebFragment {
            val b = Bundle()
            b.putString(ARG_STR_URL, url)
            val f = WebFragment()
            f.arguments = b
            return f
        }
    }

    @LocalData(ARG_STR_DATA)
    var mData:String?=null

    @LocalData(ARG_STR_URL)
    var mUrl: String? = null

    override fun alreadyPrepared() {
        val webSettings=requireView().findViewById<WebView>(R.id.webview).settings
        initSettings(webSettings)
        requireView().findViewById<WebView>(R.id.webview).webChromeClient=WebChromeClient()
        // A plain WebViewClient keeps link navigation inside this WebView.
        requireView().findViewById<WebView>(R.id.webview).webViewClient=WebViewClient()

        // Widens each inline image: <img src=a> becomes <img width="100%" src=a>. The ?. leaves a
        // null mData untouched.
        mData=mData?.replace("<img","<img width=\"100%\"")

        // A URL takes precedence; the HTML string is loaded only when no url argument was set.
        if (mUrl==null)
            requireView().findViewById<WebView>(R.id.webview).loadData(mData,"text/html;charset=UTF-8",null)
        else
            requireView().findViewById<WebView>(R.id.webview).loadUrl(mUrl)
    }

    private fun initSettings(settings: WebSettings) {
        settings.javaScriptEnabled=true
        settings.domStorageEnabled=true
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Together with useWideViewPort, this zooms pages out so wide content fits the screen
            // width.
            settings.loadWithOverviewMode=true
            settings.useWideViewPort=true
        }
    }
}
