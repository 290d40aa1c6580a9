/*
 * Shows a bottom dialog listing the ServiceMark entries it was created with. getInstance stores
 * the list as a Serializable argument under ARG_LIST_SERVICE_MARK. onViewCreated reads it back,
 * spaces the rows 10dp apart and binds them to ProductMarkAdapter, while the close handler just
 * dismisses. If the dialog is created any other way, its arguments are null and onViewCreated
 * throws at the non-null assertion.
 */
package com.talvaro.rent_funmiao.product.dialog

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.BottomDialog
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ServiceMark
import com.talvaro.rent_funmiao.product.adapter.ProductMarkAdapter

@ContentView(R.layout.dialog_service_mark)
class ProductServiceMarkDialog: BottomDialog() {
    @Bind(R.id.list)
    lateinit var mList: RecyclerView

    companion object {
        const val ARG_LIST_SERVICE_MARK = "serviceMarkList"

        fun getInstance(data:ArrayList<ServiceMark>): ProductServiceMarkDialog {
            val bundle = Bundle()
            bundle.putSerializable(ARG_LIST_SERVICE_MARK,data)
            val dialog = ProductServiceMarkDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gap is given as 10dp and passed through DensityUtils before LinearDecoration uses
        // it, half the spacing used by the services dialog.
        val spacing = DensityUtils.dp2px(context, 10f)
        mList.addItemDecoration(LinearDecoration(spacing))
        val list: List<ServiceMark> = getArguments()!!.getSerializable(ARG_LIST_SERVICE_MARK) as ArrayList<ServiceMark>
        val adapter = ProductMarkAdapter(list)
        mList.adapter = adapter
    }

    @Bind(R.id.close)
    private fun close(){
        dismiss()
    }
}
