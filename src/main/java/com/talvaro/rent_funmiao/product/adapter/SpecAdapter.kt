/*
 * Renders each SpecItem as a titled group holding a nested RecyclerView of its values. Non-service
 * groups use SpecValueAdapter as horizontal single-select chips. An editable rent-length value
 * first opens RentLengthInputDialog and renames the chip to the days entered. Service groups use
 * SecurityServiceAdapter as a vertical checkbox list. Every change mutates the shared SpecItem and
 * SpecValueItem objects and posts EventSpecItemChanged. setProductServices must be called first
 * for the service description link to open anything.
 */
package com.talvaro.rent_funmiao.product.adapter

import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.app.EventObserver
import com.melrono.base.CommonViewHolder
import com.melrono.base.ViewTagReuse
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.bean.SpecItem
import com.talvaro.rent_funmiao.common.model.bean.SpecValueItem
import com.talvaro.rent_funmiao.common.model.event.EventSpecItemChanged
import com.talvaro.rent_funmiao.common.model.response.AdditionalServices
import com.talvaro.rent_funmiao.product.dialog.ProductServiceDialog
import com.talvaro.rent_funmiao.product.dialog.RentLengthInputDialog

/**
 * 描述:规格adapter
 */
@ContentView(R.layout.item_spec)
class SpecAdapter(val fragment: Fragment,data: List<SpecItem>) : BaseRecyAdapter<SpecItem>(data) {

    /**
     * One decoration shared by every nested list. It is created on the first bind, from mContext.
     */
    var mDivider: LinearDecoration? = null
    /**
     * Stays null until setProductServices is called.
     */
    var mProductServices: ArrayList<AdditionalServices>?=null//所有租赁服务

    //类型4为租赁服务(多选),类型2为租期
    override fun binding(position: Int, data: SpecItem, holder: CommonViewHolder) {
        if (mDivider == null)
            mDivider = LinearDecoration(DensityUtils.dp2px(mContext, 10f), false)
        // Only TYPE_SERVICE (rental services) shows the service description link.
        holder.setVisibility(R.id.serviceDescription, if(data.type==SpecItem.TYPE_SERVICE) View.VISIBLE else View.GONE)
        // A group with no values hides its whole title bar.
        holder.setVisibility(R.id.titleLayout, if (data.values.isEmpty()) View.GONE else View.VISIBLE)
        holder.setText(R.id.title, data.title)
        val layManager = holder.getView<RecyclerView>(R.id.itemList).layoutManager
        if (layManager == null)
            holder.getView<RecyclerView>(R.id.itemList).layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Removing before adding keeps exactly one copy of mDivider on a recycled list. Adding
        // alone would stack another 10dp gap on each bind.
        holder.getView<RecyclerView>(R.id.itemList).removeItemDecoration(mDivider!!)
        holder.getView<RecyclerView>(R.id.itemList).addItemDecoration(mDivider!!)
        // Types other than TYPE_SERVICE are single-select chips laid out horizontally.
        if (data.type != SpecItem.TYPE_SERVICE) {
            holder.getView<RecyclerView>(R.id.itemList).layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // t is the adapter cached on this view by an earlier bind, or null, in which case a
            // new SpecValueAdapter is made. The returned adapter is the one reused.
            holder.useViewTagCache(object : ViewTagReuse<SpecValueAdapter> {
                override fun reuse(t: SpecValueAdapter?): SpecValueAdapter? {
                    val valuesAdapter = t ?: SpecValueAdapter()
                    // The adapter gets the SpecItem's own value objects, so selection flags
                    // written by it are visible in data.values.
                    valuesAdapter.setData(data.values)
                    // The listener is replaced on every bind so it refers to the current SpecItem
                    // and this adapter.
                    valuesAdapter.onItemClickListener =
                        object : OnItemClickListener<SpecValueItem> {
                            override fun onItemClick(
                                position: Int,
                                holder: CommonViewHolder?,
                                item: SpecValueItem?
                            ) {
                                if (data.type != SpecItem.TYPE_SERVICE) {
                                    // The !! throws if the clicked item is null. Only a
                                    // rent-length value marked canEditable goes through the
                                    // dialog.
                                    if (data.type == SpecItem.TYPE_RENT_LENGTH&&item!!.canEditable) {
                                        // The dialog receives the item's lower and upper limits
                                        // for the number entered.
                                        val dialog = RentLengthInputDialog.getInstance(item.minNumberLimit,item.maxNumberLimit)
                                        // The selection changes only inside this callback, not
                                        // when the chip is tapped.
                                        dialog.setCallback { customerRentLength: String ->
                                            valuesAdapter.data[position].name = customerRentLength+"天"
                                            // For example, entering "15" renames the chip to "15天"
                                            // and makes it the group's selected position.
                                            data.selectPosition = position
                                            // Clears every other chip's flag so only this one
                                            // stays selected.
                                            valuesAdapter.changePosition(position)
                                            // The event is sent after the selection state has been
                                            // updated.
                                            EventObserver.getInstance().sendEvent(mContext,EventSpecItemChanged())
                                        }
                                        // Shown through the child fragment manager of the fragment
                                        // passed to the constructor.
                                        dialog.show(fragment.childFragmentManager, "input rent length")
                                    }else{
                                        // An ordinary chip updates both the group's selectPosition
                                        // and the items' isSelected flags.
                                        data.selectPosition = position
                                        valuesAdapter.changePosition(position)
                                        EventObserver.getInstance().sendEvent(mContext,EventSpecItemChanged())
                                    }
                                } else {
                                    valuesAdapter.changeCheck(position)
                                    EventObserver.getInstance().sendEvent(mContext,EventSpecItemChanged())
                                }
                            }
                        }
                    holder.getView<RecyclerView>(R.id.itemList).adapter = valuesAdapter
                    return valuesAdapter
                }
            })
        } else {
            // TYPE_SERVICE is a vertical checkbox list. Each checkbox updates its own item and sends the
            // change event.
            holder.getView<RecyclerView>(R.id.itemList).layoutManager =
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            // No click listener is set here, because each checkbox row updates its own item and
            // sends the event.
            holder.useViewTagCache(object : ViewTagReuse<SecurityServiceAdapter> {
                override fun reuse(t: SecurityServiceAdapter?): SecurityServiceAdapter? {
                    val valuesAdapter = t ?: SecurityServiceAdapter()
                    // Receives the same value objects, so checkbox toggles change the SpecItem's
                    // values directly.
                    valuesAdapter.setData(data.values)
                    holder.getView<RecyclerView>(R.id.itemList).adapter = valuesAdapter
                    return valuesAdapter
                }
            }, R.id.itemList)
        }
        // The listener is set for every group, but the link is visible only for TYPE_SERVICE.
        holder.setOnClickListener(R.id.serviceDescription,object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Until setProductServices has been called, tapping the link does nothing.
                if(mProductServices!=null)
                    ProductServiceDialog.getInstance(mProductServices!!).show(fragment.childFragmentManager,"productService")
            }
        })
    }

    /**
     * 设置租用服务额外说明
     */
    fun setProductServices(services:ArrayList<AdditionalServices>){
        // mProductServices is read at click time, so this takes effect without rebinding.
        mProductServices =services
    }

}
