package com.talvaro.rent_funmiao.person

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvaro.rent_funmiao.R

/**
 * 平台客服弹出框
 */
class PlatformServiceDialog : DialogFragment(){

    /**
     * Inflates the platform-service layout and wires its close button; the dialog handed back is
     * the one built by DialogFragment, showing that layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view= LayoutInflater.from(context).inflate(R.layout.dialog_customer_platform,null)
        val platformServicePhone=view.findViewById<TextView>(R.id.platformServicePhone)
        // Close dismisses through the fragment, so the fragment is removed along with its dialog.
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        return super.onCreateDialog(savedInstanceState).apply { setContentView(view) }
    }
}
