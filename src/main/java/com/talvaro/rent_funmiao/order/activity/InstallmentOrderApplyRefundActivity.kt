/*
 * Shows a refund request form for an installment order and submits it. The parameter object stored
 * under ARG_SER_REFUND_PARAM fills the product summary in init. A dialog writes the chosen reason
 * into mRefundReason, and commit reads it back from there. On success, refresh events go to the
 * order list and detail screens before the activity closes.
 */
package com.talvaro.rent_funmiao.order.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.EventObserver
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.bean.InstallmentApplyRefundParam
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.order.dialog.RefundReasonDialog
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment
import org.jetbrains.anko.textColor

/**
 * 分期订单退款申请
 */
@ContentView(R.layout.act_installment_apply_refund)
class InstallmentOrderApplyRefundActivity : TitleBarActivity() {
    companion object {
        /**
         * Key under which the caller supplies the serialized InstallmentApplyRefundParam that
         * fills mParams.
         */
        const val ARG_SER_REFUND_PARAM = "refundParam"
    }

    @LocalData(ARG_SER_REFUND_PARAM)
    lateinit var mParams: InstallmentApplyRefundParam
    @Bind(R.id.productName)
    lateinit var mProductName: TextView
    @Bind(R.id.refundReason)
    lateinit var mRefundReason: TextView
    @Bind(R.id.refundPrice)
    lateinit var mRefundPrice: TextView
    @Bind(R.id.refundRemark)
    lateinit var mRefundRemark: EditText
    @Bind(R.id.cover)
    lateinit var mCover: ImageView
    @Bind(R.id.price)
    lateinit var mProductPrice: TextView
    @Bind(R.id.spec)
    lateinit var mSpec: TextView
    val mOrderModel = OrderInterface_G(getModuleLife())

    /**
     * Reads lateinit mParams and bound views, so these must be injected before init runs or access
     * throws.
     */
    override fun init() {
        mProductName.text = mParams.productName
        mSpec.text = "规格：${mParams.skuTitle}"
        mProductPrice.text = "金额：￥${mParams.skuPrice}"
        Glide.with(this).load(mParams.skuImgUrl).into(mCover)
        mRefundPrice.text = "退款金额：￥${mParams.payAmount}"
    }

    @Bind(R.id.refundReasonContainer, R.id.refundReasonArrow)
    private fun showRefundReason() {
        val dialog = RefundReasonDialog()
        // Callback puts the picked reason text into mRefundReason and switches it to the primary
        // text colour.
        dialog.setCallback {
            mRefundReason.text = it
            mRefundReason.textColor = resources.getColor(R.color.textPrimary)
        }
        dialog.show(supportFragmentManager, "refundReason")
    }

    @Bind(R.id.commit)
    private fun commit() {
        // The reason is held only in the TextView's text, so the empty check guards against
        // submitting before one is picked.
        val reason = mRefundReason.text.toString()
        if (TextUtils.isEmpty(reason)) {
            N.showLong("请选择退款原因")
            return
        }
        // orderId!! throws if the parameter carries no id; the remark is trimmed and may be empty.
        mOrderModel.installOrderApplyRefund(mParams.orderId!!, reason, mRefundRemark.text.toString().trim(), object : DataListener<String>(true) {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                // The server message is shown only when non-empty, but the refresh events and
                // finish run either way.
                if (!TextUtils.isEmpty(raw.msg)) N.showLong(raw.msg)
                EventObserver.getInstance().sendEvent(this@InstallmentOrderApplyRefundActivity, EventRefreshPage(OrderListFragment::class.java))
                EventObserver.getInstance().sendEvent(this@InstallmentOrderApplyRefundActivity, EventRefreshPage(OrderDetailActivity::class.java))
                finish()
            }
        })
    }
}
