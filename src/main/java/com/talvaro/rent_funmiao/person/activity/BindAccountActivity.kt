/*
 * Binds a third-party login to a phone account. The user first requests an SMS code, then submits
 * the phone number and code together with the third-party id. A successful login stores the
 * returned token, then getUserInfo fetches the profile, refreshes the stored user, closes other
 * screens through the application and opens the main screen. The code button stays disabled from
 * the request until an error or the end of the 60-second countdown, so only one code request can
 * be pending at a time.
 */
package com.talvaro.rent_funmiao.person.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.view.animation.LinearInterpolator
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView

import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.AppApplication
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity

/**
 * 第三方登录后绑定帐号界面
 */
@ContentView(R.layout.act_bind_account)
class BindAccountActivity:TitleBarActivity (){
    companion object {
        const val ARG_STR_THIRD_ID="id"
    }

    /**
     * Read when login is submitted; being lateinit, it throws there if it was never set.
     */
    @LocalData(ARG_STR_THIRD_ID)
    lateinit var mThirdId:String
    /**
     * Every request on this screen goes through this model, which is built with moduleLife.
     */
    val mUserModel=UserInterface_G(moduleLife)

    override fun init() {
        findViewById<Button>(R.id.getCode).setOnClickListener {
            val phone=findViewById<AppCompatEditText>(R.id.phone)
            if(!TextUtils.isEmpty(phone.text!!.toString())){
                // Disabled before the request so repeated taps cannot send a second code while one
                // is pending.
                it.isEnabled=false
                mUserModel.getVerifyCode(phone.text!!.toString(), "login", object:DataListener<String>(true){
                    override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                        N.showLong("短信发送成功")
                        // The lambda's it is the clicked Button, a TextView subclass, so the
                        // countdown writes its remaining seconds on the button itself.
                        startCountdown(it as TextView)
                    }

                    override fun onErrorListener(r: Request?, error: Exception?) {
                        super.onErrorListener(r, error)
                        // Re-enabled only on failure; after a success the countdown's end listener
                        // re-enables it.
                        it.isEnabled=true
                    }
                })
            }else
                N.showSnackbarLong(it,"请输入手机号")
        }
        findViewById<Button>(R.id.commit).setOnClickListener {
            val phone=findViewById<AppCompatEditText>(R.id.phone)
            // Both fields are checked only for emptiness; any non-empty text is sent to login as
            // is.
            if(TextUtils.isEmpty(phone.text!!.toString())){
                N.showSnackbarLong(it,"请输入手机号")
                return@setOnClickListener
            }
            val code=findViewById<AppCompatEditText>(R.id.code)
            if(TextUtils.isEmpty(code.text!!.toString())){
                N.showSnackbarLong(it,"请输入验证码")
                return@setOnClickListener
            }
            mUserModel.login(findViewById<AppCompatEditText>(R.id.phone).text!!.toString(),
                    findViewById<AppCompatEditText>(R.id.code).text!!.toString(),
                    mThirdId,object: DataListener<ResponseLogin>(){
                override fun onDataListener(r: Request, raw: Response<ResponseLogin>, data: ResponseLogin?) {
                    // The token is stored before the profile is requested, keeping the two steps
                    // in sequence.
                    UserManager.instance.login(data!!.token)
                    getUserInfo() //登录成功后获取用户最新信息
                }
            })
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(){
        mUserModel.getUserInfo(object :DataListener<User>(){
            override fun onDataListener(r: Request, raw: Response<User>, data: User?) {
                UserManager.instance.refreshUser(data!!)
                // The login screen and the old main screen close as after a phone login.
                (ContextHolder.getContext() as AppApplication).closeWithout()
                startActivity(Intent(this@BindAccountActivity,MainActivity::class.java))
                finish()
            }
        })
    }

    /**
     * 验证码按钮动画
     */
    fun startCountdown(tv:TextView){
        // Counts from 60 down to 0 over 60000 ms with a linear interpolator, so the value drops by
        // about one per second; after 15 s the text reads 45秒后重试.
        val countdown=ValueAnimator.ofInt(60,0)
        countdown.duration=60000
        countdown.interpolator= LinearInterpolator()
        countdown.addUpdateListener { tv.text="${it.animatedValue}秒后重试" }
        countdown.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Restores the original label and re-enables the button so a new code can be
                // requested.
                tv.text="获取验证码"
                tv.isEnabled=true
            }
        })
        countdown.start()
    }
}
