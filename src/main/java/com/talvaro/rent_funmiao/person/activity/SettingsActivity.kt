/*
 * Opens the about page, the user protocol, the privacy policy and the Q&A list, and offers logout.
 * The logout button is shown only while a user is logged in, set when the screen starts and
 * updated on each login-state event.
 */
package com.talvaro.rent_funmiao.person.activity

import android.content.Intent
import android.view.View

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventUserLoginChanged
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseProtocol

@ContentView(R.layout.act_settings)
class SettingsActivity : TitleBarActivity() {
    private val mUserModel=UserInterface_G(moduleLife)
    @Bind(R.id.logout)
    lateinit var mLogout:View

    override fun init() {
        mLogout.visibility=if(UserManager.instance.isLogin()) View.VISIBLE else View.GONE
    }

    @Bind(R.id.aboutUs)
    private fun toAboutUs(){
        startActivity(AboutUsActivity::class.java)
    }

    @Bind(R.id.userProtocol)
    private fun userProtocol(){
        // The user-protocol URL is fetched from the server first, then opened in WebActivity with
        // the viewport flag set.
        mUserModel.getRegisterProtocol(object :DataListener<ResponseProtocol>(){
            override fun onDataListener(r: Request, raw: Response<ResponseProtocol>, data: ResponseProtocol?) {
                startActivity(Intent(this@SettingsActivity,WebActivity::class.java)
                        .putExtra("viewPortMatchParent",true)
                        .putExtra("URL",data!!.contractUrl))
            }
        })
    }

    @Bind(R.id.privacyProtocol)
    private fun privacyProtocol(){
        startActivity(PrivacyProtocolActivity::class.java)
    }

    @Bind(R.id.toProblem)
    private fun toProblem(){
        startActivity(QaActivity::class.java)
    }

    @Bind(R.id.logout)
    private fun logout(){
        // Nothing on screen changes here directly; the logout view only follows login state
        // through eLoginStateChange.
        UserManager.instance.logout()
    }

    @Event
    private fun eLoginStateChange(event: EventUserLoginChanged){
        // Keeps the logout view in step with the login state if that state changes while this
        // screen is open.
        mLogout.visibility=if(event.isLogin) View.VISIBLE else View.GONE
    }
}
