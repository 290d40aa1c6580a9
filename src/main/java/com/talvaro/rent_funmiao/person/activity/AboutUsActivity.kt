/*
 * Shows the about screen and, on init, fills its version text view with a fixed version string.
 */
package com.talvaro.rent_funmiao.person.activity

import android.widget.TextView

import com.melrono.annotation.ContentView
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity

/**
 * 项目关于我们界面
 */
@ContentView(R.layout.act_about_us)
class AboutUsActivity:TitleBarActivity (){
    override fun init() {
        findViewById<TextView>(R.id.version).text ="v1.1.13"
    }
}
