/*
 * Dialog asking the user to accept the service agreement and privacy policy before using the app.
 * onCreateDialog inflates the layout and turns two ranges of the prompt into clickable links. It
 * then wraps the view in an AlertDialog: declining finishes the host activity, and accepting
 * stores firstLaunch as true through SaveUtil.
 */
package com.talvaro.rent_funmiao.common

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melrono.db.SaveUtil
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.activity.WebActivity
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseProtocol
import com.talvaro.rent_funmiao.person.activity.PrivacyProtocolActivity

class PrivacyAndServerDialog:DialogFragment() {
    /**
     * Model used by the agreement link to fetch the contract URL each time it is tapped.
     */
    internal val mUserModel=UserInterface_G()

    override fun onCreateDialog(savedInstanceState:Bundle?):Dialog {
        val view= LayoutInflater.from(context).inflate(R.layout.dialog_privicy_protocol,null,false)
        val textView=view.findViewById<TextView>(R.id.text)
        val text="在使用本app前请仔细查看《服务协议》和《隐私政策》确保您的权益不受损害"
        val span=SpannableStringBuilder(text)
        span.setSpan(object:ClickableSpan(){
            override fun onClick(widget:View) {
                // DataListener's canEmpty defaults to false, so null data is routed to the error
                // path and never reaches this callback, which is what the data!! relies on.
                mUserModel.getRegisterProtocol(object:DataListener<ResponseProtocol>(){
                    override fun onDataListener(r:Request,raw:Response<ResponseProtocol>,data:ResponseProtocol?) {
                        startActivity(Intent(context,WebActivity::class.java).putExtra("viewPortMatchParent",true).putExtra("URL",data!!.contractUrl))
                    }
                })
            }
        },13,19,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Offsets 20 to 26 cover 《隐私政策》; this link opens PrivacyProtocolActivity directly, with no
        // network request.
        span.setSpan(object:ClickableSpan(){
            override fun onClick(widget:View) {
                startActivity(Intent(context,PrivacyProtocolActivity::class.java))
            }
        },20,26,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text=span
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it, the links
        // do not respond.
        textView.movementMethod=LinkMovementMethod.getInstance()

        return AlertDialog.Builder(context!!).setView(view).setTitle("服务协议和隐私政策").setNegativeButton("暂不使用",object:DialogInterface.OnClickListener{
            override fun onClick(di:DialogInterface?,i:Int) {
                activity?.finish()
            }
        }).setPositiveButton("我已知晓",object:DialogInterface.OnClickListener{
            override fun onClick(di:DialogInterface?,i:Int) {
                SaveUtil.saveToSp(context,"firstLaunch",true)
            }
        }).create()
    }
}
