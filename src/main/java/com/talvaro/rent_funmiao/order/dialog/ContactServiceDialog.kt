/*
 * Shows the platform and seller service phone numbers, and calls the one tapped after asking for
 * the call permission through the host activity. The numbers, and whether the seller row appears,
 * come from the arguments that getInstance writes, so create the dialog through it. One click
 * listener serves both call buttons and picks the number from the id of the clicked view.
 */
package com.talvaro.rent_funmiao.order.dialog

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melrono.app.module.FastActivity
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R

class ContactServiceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val platformPhone = arguments!!.getString(ARG_STR_PLATFORM_PHONE)
        val senderServicePhone = arguments!!.getString(ARG_STR_SENDER_SERVICE_PHONE)
        val showSenderService = arguments!!.getBoolean(ARG_BOOL_SHOW_SENDER_SERVICE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_customer_contact, null)
        val platformServicePhoneTv = rootView.findViewById<TextView>(R.id.platformServicePhone)
        val sendGoodsServicePhoneTv = rootView.findViewById<TextView>(R.id.sendGoodsServicePhone)
        val divider = rootView.findViewById<View>(R.id.divider)
        val senderLayout = rootView.findViewById<View>(R.id.senderLayout)
        platformServicePhoneTv.text = platformPhone
        sendGoodsServicePhoneTv.text = senderServicePhone
        // GONE removes the divider and seller row from the layout rather than leaving a blank gap.
        if (showSenderService) {
            divider.visibility = View.VISIBLE
            senderLayout.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
            senderLayout.visibility = View.GONE
        }
        val listener = View.OnClickListener { view: View ->
            (activity as? FastActivity)?.apply {
                requestPermission(arrayOf(Manifest.permission.CALL_PHONE),
                        Runnable {
                            // ACTION_CALL dials without further user input, which is why
                            // CALL_PHONE is requested first. Any clicked view other than
                            // callPlatformPhone, here callSendGoodsCustomerService, uses the
                            // seller number.
                            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (if (view.id == R.id.callPlatformPhone) platformPhone else senderServicePhone)))
                            this@ContactServiceDialog.startActivity(callIntent)
                            // Runs only in the granted branch, so a denied request leaves the
                            // dialog open and shows the toast.
                            dismiss()
                        },
                        Runnable { N.showLong("请给予拨打电话权限以联系客服") }
                )
            }
        }
        rootView.findViewById<View>(R.id.callPlatformPhone).setOnClickListener(listener)
        rootView.findViewById<View>(R.id.callSendGoodsCustomerService).setOnClickListener(listener)
        rootView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        return AlertDialog.Builder(context!!).setView(rootView).create()
    }

    companion object {
        const val ARG_STR_PLATFORM_PHONE = "platformPhone"
        const val ARG_STR_SENDER_SERVICE_PHONE = "senderServicePhone"
        const val ARG_BOOL_SHOW_SENDER_SERVICE = "showSenderService"
        /**
         * Gives Java callers a two-argument overload in which showSenderService defaults to true.
         */
        @JvmOverloads
        fun getInstance(platformPhone: String, senderServicePhone: String?, showSenderService: Boolean = true): ContactServiceDialog {
            // senderServicePhone may be null; it is stored as is and then shown as empty text.
            val bundle = Bundle()
            bundle.putString(ARG_STR_PLATFORM_PHONE, platformPhone)
            bundle.putString(ARG_STR_SENDER_SERVICE_PHONE, senderServicePhone)
            bundle.putBoolean(ARG_BOOL_SHOW_SENDER_SERVICE, showSenderService)
            val dialog = ContactServiceDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
