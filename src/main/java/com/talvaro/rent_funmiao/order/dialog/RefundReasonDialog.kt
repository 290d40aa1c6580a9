/*
 * Shows a refund-reason picker as an AlertDialog built around a layout's radio group. It keeps the
 * checked button's text in mCause and hands it to the registered callback when the confirm button
 * is pressed.
 */
package com.talvaro.rent_funmiao.order.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.talvaro.rent_funmiao.R

class RefundReasonDialog:DialogFragment(){
    private var mCallback:((String)->Unit)? = null
    private var mCause = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_refund_order,null)
        val group = view.findViewById<RadioGroup>(R.id.cancelCause)
        // The cause is seeded from the button the layout checks at start, so confirming without
        // touching the group still reports a reason. This relies on the layout marking one button
        // checked.
        val checkedRadioButton = group.findViewById<RadioButton>(group.checkedRadioButtonId)
        mCause = checkedRadioButton.text.toString()
        group.setOnCheckedChangeListener { group, checkedId ->
            val button = group.findViewById<RadioButton>(checkedId)
            mCause = button.text.toString()
        }

        return AlertDialog.Builder(context!!)
                .setView(view)
                .setPositiveButton("确认"){_,_->
                    mCallback?.invoke(mCause)
                }
                .setNegativeButton("取消",null)
                .create()
    }

    /**
     * Register the callback before the user confirms; with no callback the confirm press is
     * dropped.
     */
    fun setCallback(callback:(cancelCause:String)->Unit){
        mCallback = callback
    }
}
