/*
 * Asks the user for a rental length as a whole number and reports it clamped into a range.
 * getInstance stores the minimum and maximum as Int arguments. onCreateDialog reads them, shows
 * the range in the input hint and builds an AlertDialog whose confirm button parses the text,
 * clamps it and passes the result to mCallback as a string. The callback must be set before the
 * user confirms, or the result is dropped.
 */
package com.talvaro.rent_funmiao.product.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText

import com.melrono.utils.N
import com.talvaro.rent_funmiao.R

/**
 * description:租赁时长输入对话框
 */

class RentLengthInputDialog: DialogFragment() {
    companion object {
        const val ARG_INT_MIN_LENGTH = "minLength"
        const val ARG_INT_MAX_LENGTH = "maxLength"

        fun getInstance(minLength:Int,maxLength:Int): RentLengthInputDialog {
            val bundle = Bundle()
            bundle.putInt(ARG_INT_MIN_LENGTH,minLength)
            bundle.putInt(ARG_INT_MAX_LENGTH,maxLength)
            val dialog = RentLengthInputDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    var mCallback: ((String)->Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rent_length, null)
        val rentLengthInput = contentView.findViewById<EditText>(R.id.rentLength)

        val arguments = arguments!!
        // Both casts require the dialog to come from getInstance, since a missing key gives null
        // and the cast to Int fails.
        val minLength = arguments[ARG_INT_MIN_LENGTH] as Int
        val maxLength = arguments[ARG_INT_MAX_LENGTH] as Int

        rentLengthInput.hint = "可租赁长度为${minLength}-${maxLength}"

        return AlertDialog.Builder(context!!)
            .setView(contentView)
            .setPositiveButton("确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        val rentDay = rentLengthInput.text.toString().trim()
                        if (TextUtils.isEmpty(rentDay)) {
                            N.showLong("请输入租赁日期")
                        } else {
                            var tempRentLength:Int
                            try {
                                // Text that is not a whole number becomes 0, which the minimum
                                // check below then raises. With a range of 3-30, "abc" yields 3
                                // and "45" yields 30.
                                tempRentLength = Integer.parseInt(rentDay)
                            } catch (e: NumberFormatException) {
                                //捕获字符串转换异常
                                e.printStackTrace()
                                tempRentLength = 0
                            }

                            // The minimum is checked before the maximum, so if minLength exceeds
                            // maxLength the result ends up as maxLength.
                            if (tempRentLength < minLength) {
                                tempRentLength = minLength
                                N.showLong("输入的天数小于最小天数,自动调整为" + minLength + "天")
                            }
                            if (tempRentLength > maxLength) {
                                tempRentLength = maxLength
                                N.showLong("输入的天数大于最大天数,自动调整为" + maxLength + "天")
                            }

                            mCallback?.invoke(tempRentLength.toString())
                        }
                    }
                }).create()
    }

    /**
     * 设置对话框不可取消
     */
    override fun onResume() {
        super.onResume()
        // This is applied to the created dialog each time the fragment resumes, so a back press or
        // a touch outside cannot close it.
        dialog?.setCancelable(false)
    }

    /**
     * 添加回调
     */
    fun setCallback(callback:(String)->Unit){
        mCallback = callback
    }
}
