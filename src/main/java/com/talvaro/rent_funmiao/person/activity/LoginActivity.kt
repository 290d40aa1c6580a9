/*
 * Runs the login screen, where SMS-code login and Alipay authorization login both end the same
 * way: the token is saved with UserManager, then getUserInfo fetches the profile and opens
 * MainActivity. mUserModel, built from moduleLife, sends every server request, and the results
 * come back through DataListener callbacks. The code button is disabled while a code is pending,
 * and either a request error or the end of the countdown enables it again. Five quick taps on the
 * login-type label open a dialog for switching the root address.
 */
package com.talvaro.rent_funmiao.person.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.module.FastActivity
import com.melrono.app.task.ThreadPoolManager
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.AppApplication
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.bean.AuthResult
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin
import com.talvaro.rent_funmiao.common.model.response.ResponseLoginByThird
import com.talvaro.rent_funmiao.common.model.response.ResponseProtocol
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.person.SwitchRootAddressDialog
import kotlinx.android.synthetic.main.act_login.*

/**
 * 登陆界面
 */
@ContentView(R.layout.act_login)
class LoginActivity : FastActivity() {
    // Counts rapid taps on currLoginType. It goes back to 0 two seconds after the first tap, or as
    // soon as it reaches 5.
    var mDebugKeyCount=0 //调试用，用于展示内部路由选择
    // Tied to moduleLife. Every request made on this screen goes through this object.
    val mUserModel=UserInterface_G(moduleLife)

    // Attaches the code, debug and commit listeners here. The protocol and Alipay handlers are
    // attached through @Bind instead.
    override fun alreadyPrepared() {
        findViewById<Button>(R.id.getCode).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View) {
                if(TextUtils.isEmpty(phone.text!!.toString())){
                    N.showSnackbarLong(view,"请输入手机号")
                    return
                }
                // Disabled before the request so repeated taps cannot ask for more codes. Only the
                // error callback or the countdown's end enables it again.
                view.isEnabled=false
                mUserModel.getVerifyCode(phone.text!!.toString(),"login",object :DataListener<String>(true){
                    override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                        N.showLong("短信发送成功")
                        // view is the getCode Button, which is a TextView, so the cast holds and
                        // the countdown can rewrite its label.
                        startCountdown(view as TextView)
                    }

                    override fun onErrorListener(r: Request?, error: Exception?) {
                        // The base error handling runs first, then the button is enabled again so
                        // the user can retry.
                        super.onErrorListener(r, error)
                        view.isEnabled=true
                    }
                })
            }
        })

        findViewById<TextView>(R.id.currLoginType).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {
                mDebugKeyCount++
                if(mDebugKeyCount==1)
                    v.postDelayed({ mDebugKeyCount=0 },2000)
                else if(mDebugKeyCount>=5){
                    // Cleared before showing the dialog so the next series of taps starts from
                    // zero.
                    mDebugKeyCount=0
                    SwitchRootAddressDialog().show(supportFragmentManager,"switchRootAddress")
                }
            }
        })

        findViewById<Button>(R.id.commit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View){
                // Both the phone and code fields must be non-empty before login is sent. The third
                // argument to login is passed as null.
                if(TextUtils.isEmpty(phone.text!!.toString())){
                    N.showSnackbarLong(view,"请输入手机号")
                    return
                }
                if(TextUtils.isEmpty(code.text!!.toString())){
                    N.showSnackbarLong(view,"请输入验证码")
                    return
                }
                mUserModel.login(phone.text!!.toString(),code.text!!.toString(),null,object :DataListener<ResponseLogin>(){
                    override fun onDataListener(r: Request, raw: Response<ResponseLogin>, data: ResponseLogin?) {
                        // data is treated as non-null on success. The token is stored before the
                        // profile request is sent.
                        UserManager.instance.login(data!!.token)
                        getUserInfo()
                    }
                })
            }
        })
    }

    /**
     * 获取用户信息并跳转
     */
    private fun getUserInfo(){
        mUserModel.getUserInfo(object :DataListener<User>(){
            override fun onDataListener(r: Request, raw: Response<User>, data: User?) {
                (ContextHolder.getContext() as AppApplication).closeWithout()
                // The fetched user is stored before MainActivity starts.
                UserManager.instance.refreshUser(data!!)
                startActivity(Intent(this@LoginActivity,MainActivity::class.java))
            }
        })
    }

    /**
     * 计时器
     */
    private fun startCountdown(tv: TextView) {
        // Counts from 60 down to 0 over 60000 ms with a linear interpolator, so the value drops
        // about one per second. At 30000 ms, for example, the label reads 30.
        val countdown = ValueAnimator.ofInt(60, 0)
        countdown.setDuration(60000)
        countdown.interpolator = LinearInterpolator()
        countdown.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(anim: ValueAnimator?) {
                tv.text="${anim!!.animatedValue}秒后重试"
            }
        })
        countdown.addListener(object :AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Puts back the original label and enables the button, undoing the disable done at
                // click time.
                tv.setText("获取验证码")
                tv.isEnabled=true
            }
        })
        countdown.start()
    }

    /**
     * 展示用户协议
     */
    @Bind(R.id.userProtocol)
    private fun showUserProtocol(){
        mUserModel.getRegisterProtocol(object:DataListener<ResponseProtocol>(){
            override fun onDataListener(r: Request, raw: Response<ResponseProtocol>, data: ResponseProtocol?) {
                // Opens WebActivity with the returned contractUrl as "URL" and
                // "viewPortMatchParent" set to true.
                startActivity(Intent(this@LoginActivity,WebActivity::class.java).putExtra("viewPortMatchParent",true).putExtra("URL",data!!.contractUrl))
            }
        })
    }

    /**
     * 展示隐私协议
     */
    @Bind(R.id.privacyProtocol)
    private fun showPrivacyProtocol(){
        startActivity(Intent(this,PrivacyProtocolActivity::class.java))
    }

    /**
     * 通过支付宝获取登陆指令并请求登陆
     */
    @Bind(R.id.loginByAlipay)
    private fun loginByAlipay(){
        // Sends the current time in milliseconds as a string. The string returned is handed
        // unchanged to AuthTask.authV2.
        mUserModel.getLoginByAlipayCommand(System.currentTimeMillis().toString(),object :DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                // authV2 blocks until the Alipay authorization finishes, so it runs on sQuickPool
                // instead of the UI thread.
                ThreadPoolManager.sQuickPool.execute(object :Runnable{
                    override fun run(){
                        val authTask= AuthTask(this@LoginActivity)
                        val result=AuthResult(authTask.authV2(data!!,true),true)
                        // Only the status "9000" moves on to server login. Any other status shows
                        // the failure toast, posted back to the UI thread.
                        if(TextUtils.equals(result.resultStatus,"9000")){
                            // authCode is asserted non-null, and loginByThird is called from the
                            // pool thread.
                            loginByThird(result.authCode!!)
                        }else{
                            runOnUiThread(object :Runnable{
                                override fun run() {
                                    N.showLong("授权登录失败")
                                }
                            })
                        }
                    }
                })
            }
        })
    }

    /**
     * 使用授权码登录服务器
     */
    private fun loginByThird(authToken:String){
        mUserModel.authLogin(authToken,object :DataListener<ResponseLoginByThird>(){
            override fun onDataListener(r: Request, raw: Response<ResponseLoginByThird>, data: ResponseLoginByThird?) {
                // A null token opens BindAccountActivity with alipayUid passed as "id". Otherwise
                // the token takes the same path as SMS login.
                if(data!!.token==null)
                    startActivity(Intent(this@LoginActivity,BindAccountActivity::class.java).putExtra("id",data.alipayUid))
                else{
                    UserManager.instance.login(data.token!!)
                    getUserInfo()
                }
            }
        })
    }
}
