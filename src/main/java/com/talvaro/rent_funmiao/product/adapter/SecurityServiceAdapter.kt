/*
 * Binds each SpecValueItem as a titled checkbox row. Toggling a checkbox writes the new state
 * straight into that item and then broadcasts EventSpecItemChanged through EventObserver, so
 * listeners can recompute from the shared items. SpecAdapter uses it for the vertical list of a
 * TYPE_SERVICE group.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.bean.SpecValueItem
import com.talvaro.rent_funmiao.common.model.event.EventSpecItemChanged

/**
 * 描述:安心服务
 */
@ContentView(R.layout.item_security_service)
class SecurityServiceAdapter : BaseRecyAdapter<SpecValueItem>() {

    override fun binding(position: Int, data: SpecValueItem, holder: CommonViewHolder) {
        holder.setText(R.id.title, data.name)
        // The old listener is detached before isChecked is restored. Otherwise, on a recycled row,
        // setting the checkbox would fire the previous item's listener, flip that item and send a
        // spurious change event.
        holder.getView<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
        holder.getView<CheckBox>(R.id.checkbox).isChecked = data.isSelected
        holder.getView<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                data.isSelected = isChecked
                EventObserver.getInstance().sendEvent(mContext, EventSpecItemChanged())
            }
        })
    }

}
