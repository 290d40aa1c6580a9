/*
 * Bottom sheet that loads express companies, lists their names in a NumberPicker and, on commit,
 * passes the company at the picker's current index to the callback before dismissing. mData and
 * the picker's names are filled from the same list at the same time, so a picker index maps
 * directly to an element of mData. Commit before the list arrives just closes without a callback.
 */
package com.talvaro.rent_funmiao.order.dialog

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.BottomDialog
import com.melrono.net.Request
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseBackExpress

@ContentView(R.layout.dialog_select_express)
class SelectExpressCompanyDialog:BottomDialog(){
    var mCallback:((ResponseBackExpress)->Unit)? = null
    var mData:List<ResponseBackExpress>? = null

    val mOrderModel = OrderInterface_G()
    @Bind(R.id.numberPicker)
    lateinit var mNumberPicker:NumberPicker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOrderModel.getExpressList(object :DataListener<List<ResponseBackExpress>>(){
            override fun onDataListener(r: Request, raw: Response<List<ResponseBackExpress>>, data: List<ResponseBackExpress>?) {
                // An empty list leaves the picker empty and mData unset, as before the answer came.
                if (data.isNullOrEmpty()) return
                mData = data
                // One name per company in list order, so index i on the picker is mData[i].
                val names = arrayOfNulls<String>(data.size)
                data.forEachIndexed { index, expressItem -> names[index] = expressItem.name }
                mNumberPicker.displayedValues = names
                mNumberPicker.minValue = 0
                // The range matches the names array, e.g. three companies give values 0 to 2.
                mNumberPicker.maxValue = names.size - 1
                mNumberPicker.value = 0
            }
        })
    }

    fun setCallback(callback:(express:ResponseBackExpress)->Unit){
        mCallback = callback
    }

    @Bind(R.id.cancel)
    private fun cancel(){
        dismiss()
    }

    @Bind(R.id.commit)
    private fun commit(){
        if(mData != null){
            // The callback is invoked only once the list has loaded.
            mCallback?.invoke(mData!![mNumberPicker.value])
        }
        // Dismisses whether or not a company was passed on.
        dismiss()
    }
}
