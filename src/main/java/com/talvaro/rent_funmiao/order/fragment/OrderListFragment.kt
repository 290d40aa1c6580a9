/*
 * Shows a paged list of orders in one of two forms, chosen by the sell type passed through the
 * fragment arguments: 1 selects an adapter for ordinary rental orders, and any other value selects
 * an installment-order adapter. Setup then wires the empty view and the item clicks that open the
 * matching detail screen. It also asks the product model for the platform service phone and hands
 * it to whichever adapter is active. A successful result from a detail screen, or a refresh event
 * aimed at this class, makes the current adapter reload.
 */
package com.talvaro.rent_funmiao.order.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.adapter.SingleAdapterForRecycler
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.annotation.LocalData
import com.melrono.base.CommonViewHolder
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListFragment
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentOrder
import com.talvaro.rent_funmiao.common.model.response.ResponseMyOrder
import com.talvaro.rent_funmiao.order.activity.InstallOrderDetailActivity
import com.talvaro.rent_funmiao.order.activity.OrderDetailActivity
import com.talvaro.rent_funmiao.order.adapter.InstallmentOrderAdapter
import com.talvaro.rent_funmiao.order.adapter.OrderAdapter
import java.util.ArrayList

/**
 *  订单列表
 */
@ContentView(R.layout.common_list)
class OrderListFragment : ListFragment() {
    companion object {
        const val ARG_SER_TYPE = "type"
        /**
         * Request code that onActivityResult checks before reloading a rental-order list.
         */
        const val REQ_BACK = 1

        /**
         * 创建一个实例
         *
         * @param type 如果是传统租赁则是订单状态装箱, 如果是分期付则用[0]装箱
         * @param sellType 哪种销售方式1传统租赁2分期购
         */
        fun getInstance(sellType: Int, type: ArrayList<String>?): OrderListFragment {
            // The list is stored with putSerializable, so an ArrayList, which is Serializable, is
            // taken here rather than any List; "sellType" is the key that mSellType is annotated
            // with.
            val bundle = Bundle()
            bundle.putInt("sellType", sellType)
            bundle.putSerializable(ARG_SER_TYPE, type)
            val fragment = OrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 1 means ordinary rental; any other value, such as 2, makes genAdapter pick the installment
     * adapter.
     */
    @LocalData("sellType")
    var mSellType = 0

    /**
     * For rental lists these are the order states handed to OrderAdapter; for installment lists
     * only element 0 is passed on.
     */
    @LocalData(ARG_SER_TYPE)
    var mType: List<String>? = null

    /**
     * Built with the fragment's moduleLife; here it is used only to fetch the service phone.
     */
    val mProductModel = ProductInterface_G(moduleLife)

    /**
     * For example, mSellType 2 with mType ["3"] yields InstallmentOrderAdapter(this, "3"), while
     * mSellType 1 passes the whole list to OrderAdapter.
     */
    override fun genAdapter(): SingleAdapterForRecycler<*, out Response<out ResList<*>>> {
        return if (mSellType == 1) {
            OrderAdapter(this, mType)
        } else {
            InstallmentOrderAdapter(this, mType!![0])
        }
    }

    /**
     * Every step uses a safe cast, so only the calls matching the adapter from genAdapter take
     * effect; only rental lists get the custom empty view.
     */
    override fun initComplete() {
        (mAdapter as? OrderAdapter)?.setEmptyView(R.layout.empty, object : BaseRecyAdapter.OnExtraItemCreateCallback {
            override fun extraItemCreated(holder: CommonViewHolder) {
                holder.getView<TextView>(R.id.text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_order, 0, 0)
                holder.setText(R.id.text, "当前暂无订单\n快去找自己心仪的商品下单吧")
            }
        })

        (mAdapter as? OrderAdapter)?.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener<ResponseMyOrder> {
            override fun onItemClick(position: Int, holder: CommonViewHolder, order: ResponseMyOrder) {
                // The rental detail screen receives the order id under "id", while the installment
                // screen below receives it under "orderId".
                startActivity(Intent(context, OrderDetailActivity::class.java).putExtra("id", order.orderId))
            }
        })

        (mAdapter as? InstallmentOrderAdapter)?.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener<ResponseInstallmentOrder> {
            override fun onItemClick(position: Int, holder: CommonViewHolder, data: ResponseInstallmentOrder) {
                startActivity(Intent(context, InstallOrderDetailActivity::class.java).putExtra("orderId", data.orderId))
            }

        })
        // Adds a 10 dp gap between items, converted to pixels for the current screen density.
        mList.addItemDecoration(LinearDecoration(DensityUtils.dp2px(context, 10f)))
        requestPlatformServicePhone()
    }

    private fun requestPlatformServicePhone() {
        mProductModel.getPlatformServiceTelephone(object : DataListener<String>(false) {
            // The phone string goes to whichever adapter is present, because the two adapters
            // expose differently named setters.
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                (mAdapter as? OrderAdapter)?.setPlatformServicePhone(data!!)
                (mAdapter as? InstallmentOrderAdapter)?.setPlatformPhone(data!!)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A list reloads only when the result is RESULT_OK and the request code is REQ_BACK; other
        // combinations leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_BACK) {
                (mAdapter as OrderAdapter).refreshWithAnim()
            }
        }
    }

    @Event
    private fun eRefreshPage(event: EventRefreshPage) {
        // Only events naming this fragment's class trigger a refresh. Since every
        // OrderListFragment shares that class, each open order list reloads together.
        if (event.cla == javaClass) {
            (mAdapter as? OrderAdapter)?.refreshWithAnim()
            (mAdapter as? InstallmentOrderAdapter)?.refreshWithAnim()
        }
    }
}
