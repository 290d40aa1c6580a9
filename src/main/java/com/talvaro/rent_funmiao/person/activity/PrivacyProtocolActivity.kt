/*
 * Shows the privacy policy by reading a bundled asset text file, decoding its bytes as UTF-8 and
 * putting the text in the bound view when the screen initializes.
 */
package com.talvaro.rent_funmiao.person.activity

import android.widget.TextView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.db.SaveUtil
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity

import kotlin.text.Charsets

@ContentView(R.layout.act_privacy_protocol)
class PrivacyProtocolActivity:TitleBarActivity() {
    @Bind(R.id.content)
    lateinit var mText:TextView

    override fun init() {
        val bytes=SaveUtil.loadAssetsFile(assets,"privacy_protocol.txt")
        mText.text=String(bytes,Charsets.UTF_8)
    }
}
