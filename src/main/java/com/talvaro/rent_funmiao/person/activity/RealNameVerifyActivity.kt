/*
 * Runs real-name verification in two steps. First, a captcha image is downloaded and shown, the
 * user types it, and getCode asks the server to send an SMS code. Then commit submits the name, ID
 * number, phone and SMS code. The server's code key and time from the first step are held in
 * fields and required by commit, so getCode must succeed first. After a code is sent, the button
 * counts down for 60 seconds before it can be pressed again, and on success the Me page is told to
 * refresh and the screen closes.
 */
package com.talvaro.rent_funmiao.person.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.net.DefaultDownload
import com.melrono.net.Request
import com.melrono.net.listener.SimpleListener
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseRealnameCode
import com.talvaro.rent_funmiao.person.fragment.MeFragment

import java.io.File

@ContentView(R.layout.act_auth_realname)
class RealNameVerifyActivity : TitleBarActivity() {
    /**
     * This one instance handles the remote calls for the image code, the SMS code and the
     * verification itself.
     */
    val mUserModel=UserInterface_G()
    /**
     * Set from the SMS-code response, this and mCodeTime stay null until getCode succeeds, and
     * commit stops while either is null.
     */
    var mCodeKey:String?=null
    var mCodeTime:String?=null
    /** The code button's countdown, stopped when the screen ends. */
    private var mCodeCountdown:ValueAnimator?=null
    @Bind(R.id.refreshImageCode)
    lateinit var mRefreshImageCode:ImageView
    @Bind(R.id.phone)
    lateinit var mPhone:TextView

    /**
     * Fills the phone number from the logged-in user, lets a tap on the refresh icon load a new
     * captcha, and loads the first captcha right away.
     */
    override fun init() {
        mPhone.text= UserManager.instance.getUser().telephone
        mRefreshImageCode.setOnClickListener { requestImgCode() }
        requestImgCode()
    }

    @Bind(R.id.getCode)
    private fun getCode(view: View){
        val telephone=findViewById<EditText>(R.id.phone).text.toString().trim()
        val imgCode=findViewById<EditText>(R.id.imageCode).text.toString()
        // Only the phone and captcha are checked here, and the phone is trimmed first, so
        // whitespace alone counts as empty.
        if(telephone.isEmpty()){
            findViewById<EditText>(R.id.phone).error="手机号读取异常"
            return
        }
        if(imgCode.isEmpty()){
            findViewById<EditText>(R.id.imageCode).error="请输入图形验证码"
            return
        }
        // The button stays disabled from the request until the countdown ends or the request
        // fails, which blocks repeated sends.
        view.isEnabled=false
        mUserModel.getRealnameVerifyCode(telephone,imgCode,object :DataListener<ResponseRealnameCode>(){
            override fun onDataListener(r: Request, raw: Response<ResponseRealnameCode>, data: ResponseRealnameCode?) {
                // Locks the phone field once a code has gone out, so commit later sends the same
                // number.
                findViewById<EditText>(R.id.phone).isEnabled=false
                mCodeKey=data!!.code_key
                mCodeTime=data.code_time
                N.showLong("验证码发送成功")
                //60 second countdown shown on the button, re-enabled when it ends
                with(ValueAnimator.ofInt(60,0)){
                    mCodeCountdown=this
                    duration=60000
                    interpolator= LinearInterpolator()
                    addUpdateListener { (view as? TextView)?.text="${it.animatedValue}S" }
                    addListener(object :AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            (view as? TextView)?.text="获取短信验证"
                            view.isEnabled=true
                        }
                    })
                    start()
                }
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                // A failed request never starts the countdown, so the button is re-enabled at
                // once.
                view.isEnabled=true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mCodeCountdown?.cancel()
    }

    @Bind(R.id.commit)
    private fun commit(){
        // Fields are checked in order, and only the first empty one gets an error and focus;
        // values are not trimmed here.
        if(mCodeKey==null||mCodeTime==null){
            N.showShort("请先获取验证码")
            return
        }
        if(findViewById<EditText>(R.id.name).text.toString().isEmpty()){
            findViewById<EditText>(R.id.name).error="请填写项目"
            findViewById<EditText>(R.id.name).requestFocus()
            return
        }
        if(findViewById<EditText>(R.id.idNumber).text.toString().isEmpty()){
            findViewById<EditText>(R.id.idNumber).error="请填写身份证号"
            findViewById<EditText>(R.id.idNumber).requestFocus()
            return
        }
        if(findViewById<EditText>(R.id.phone).text.toString().isEmpty()){
            findViewById<EditText>(R.id.phone).error="手机号读取异常"
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        if(findViewById<EditText>(R.id.imageCode).text.toString().isEmpty()){
            findViewById<EditText>(R.id.imageCode).error="图像验证码必填"
            findViewById<EditText>(R.id.imageCode).requestFocus()
            return
        }
        if(findViewById<EditText>(R.id.code).text.toString().isEmpty()){
            findViewById<EditText>(R.id.code).error="请输入验证码"
            findViewById<EditText>(R.id.code).requestFocus()
            return
        }
        // The loading state is shown before the request and cleared in onComplete.
        loading()
        mUserModel.realNameVerify(mCodeKey,mCodeTime,findViewById<EditText>(R.id.idNumber).text.toString(),findViewById<EditText>(R.id.phone).text.toString(),findViewById<EditText>(R.id.code).text.toString(),findViewById<EditText>(R.id.name).text.toString(),object :DataListener<String>(true){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                N.showLong(raw.msg)
                // Sends a refresh event aimed at MeFragment before this screen closes, so the Me
                // page can reload.
                EventObserver.getInstance().sendEvent(this@RealNameVerifyActivity,EventRefreshPage(MeFragment::class.java))
                finish()
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoading()
            }
        })
    }

    private fun requestImgCode(){
        // Each call downloads the captcha into the same fixed file in the external cache.
        val file=File(externalCacheDir,"imgCode.jpg")
        mUserModel.genGetImgCodeRequest(object :SimpleListener<String>(){
            override fun onResponseListener(r: Request?, result: String?) {
                // The result string is not used; the image is decoded from the file the download
                // wrote.
                findViewById<ImageView>(R.id.imageCodeImg).setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
            }
        }).setDownloadable(DefaultDownload(file)).start()
    }
}
