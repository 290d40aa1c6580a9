/*
 * Lets the user edit the network root address kept by NetManager. The field opens holding the
 * current address. Saving stores the trimmed text, shows a toast and closes the dialog.
 */
package com.talvaro.rent_funmiao.person

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.melrono.net.NetManager
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R

/**
 * 修改全局地址弹出框
 */
class SwitchRootAddressDialog:DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view= LayoutInflater.from(context).inflate(R.layout.dialog_switch_root_address,null,false)
        val address=view.findViewById<EditText>(R.id.address)
        address.append(NetManager.getInstance().rootAddress)
        view.findViewById<Button>(R.id.save).setOnClickListener {
            NetManager.getInstance().rootAddress=address.text.toString().trim()
            N.showLong("修改成功")
            dismiss()
        }
        // The dialog is not cancelable, so back or an outside tap does not close it; only the save
        // button does.
        return AlertDialog.Builder(context!!).setView(view).setCancelable(false).create()
    }
}
