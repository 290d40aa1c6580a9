/*
 * Shows a confirmation dialog where the user picks a cancellation cause from a radio group, then
 * sends the cancel request for the order id held in the arguments. The sellType argument chooses
 * between the order-cancel call and the install-service cancel call. On success, both paths send
 * refresh events to the order list and order detail screens and show a toast. Create the dialog
 * through getInstance so both arguments are present.
 */
package com.talvaro.rent_funmiao.order.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melrono.app.EventObserver
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.order.activity.OrderDetailActivity
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment

class CancelDialog : DialogFragment() {
    private val mOrderModel = OrderInterface_G()

    /**
     * Holds the label text of the checked radio button, which is sent as the cause.
     */
    private var mCause = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null)
        val causeGroup = rootView.findViewById<RadioGroup>(R.id.cancelCause)
        // Reads the default selection before any change, so the layout must have a button checked.
        // With none checked the id is -1, the lookup returns no view and this line throws.
        mCause = causeGroup.findViewById<RadioButton>(causeGroup.checkedRadioButtonId).text.toString()
        causeGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            mCause = radioGroup.findViewById<RadioButton>(checkedId).text.toString()
        }
        return AlertDialog.Builder(context!!)
                .setView(rootView)
                .setPositiveButton("确认取消") { _, _ ->
                    if (arguments!!.getInt("sellType") == 1)
                        // The request runs only when the user presses the positive button; the
                        // negative button just closes the dialog.
                        mOrderModel.orderCancel(arguments!!.getString("id"), mCause, object : DataListener<String>(true) {
                            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                                // Both the list and the detail screen are told to reload,
                                // whichever one opened this dialog.
                                EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventRefreshPage(OrderListFragment::class.java))
                                EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventRefreshPage(OrderDetailActivity::class.java))
                                N.showLong("取消成功")
                            }
                        })
                    else
                        mOrderModel.cancelInstallOrder(arguments!!.getString("id"), mCause, object : DataListener<String>(true) {
                            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                                EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventRefreshPage(OrderListFragment::class.java))
                                EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventRefreshPage(OrderDetailActivity::class.java))
                                N.showLong("取消成功")
                            }
                        })
                }
                .setNegativeButton("暂不取消", null)
                .create()
    }

    companion object {
        const val ARG_STR_ID = "id"

        /**
         * @param sellType 1租售，其他为安装服务
         */
        fun getInstance(sellType: Int, id: String): CancelDialog {
            val bundle = Bundle()
            // The key is written as a literal here and read as a literal in onCreateDialog, so
            // both must change together.
            bundle.putInt("sellType", sellType)
            bundle.putString(ARG_STR_ID, id)
            return CancelDialog().apply { arguments = bundle }
        }
    }
}
