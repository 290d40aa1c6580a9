/*
 * Web screen that tells AbsWebViewActivity its progress bar and WebView ids through intent extras.
 * It shows each reported page title in the title bar and closes on any tap on the title bar.
 */
package com.talvaro.rent_funmiao.common.activity

import android.os.Bundle

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.base.AbsWebViewActivity
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.widget.AppTitleBar

@ContentView(R.layout.act_web)
open class WebActivity:AbsWebViewActivity(){
    @Bind(R.id.titleBar)
    lateinit var mTitleBar:AppTitleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, so the extras are already on the intent when the
        // base class starts.
        intent = intent.putExtra("progressBarId",R.id.progressBar)
                .putExtra("webviewId",R.id.webView)
        super.onCreate(savedInstanceState)
    }

    override fun alreadyPrepared() {
        super.alreadyPrepared()
        mTitleBar.setOnClickListener {
            finish()
        }
    }

    override fun webTitle(title: String?) {
        mTitleBar.title.text = title
    }
}
