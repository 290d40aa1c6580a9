/*
 * A bottom-sheet dialog where the user picks a product's spec values, rent length, rental start
 * date, Huabei installment stage and add-on services, then goes on to an order confirm screen.
 * getInstance packs the starting choices into the arguments. onViewCreated reads them into the
 * fields, builds the row list with transSpec for SpecAdapter, and fills the header with
 * inflaterBaseView. Each EventSpecItemChanged makes eSpecItemChanged read every row's selection
 * back into the fields, resolve the SKU, redraw the header and rebuild the rows. commit turns the
 * fields into a rent or installment request, and onDestroy hands the final choices to the
 * callback.
 */
package com.talvaro.rent_funmiao.product.dialog

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.app.BottomDialog
import com.melrono.utils.DensityUtils
import com.melrono.utils.TimeUtil
import com.melrono.widget.LinearDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.bean.InstallmentOrderRequestParam
import com.talvaro.rent_funmiao.common.model.bean.OrderConfirmRequestBean
import com.talvaro.rent_funmiao.common.model.bean.SpecItem
import com.talvaro.rent_funmiao.common.model.bean.SpecValueItem
import com.talvaro.rent_funmiao.common.model.event.EventSpecItemChanged
import com.talvaro.rent_funmiao.common.model.response.AdditionalServices
import com.talvaro.rent_funmiao.common.model.response.ResponseProductDetail
import com.talvaro.rent_funmiao.order.activity.InstallOrderConfirmActivity
import com.talvaro.rent_funmiao.order.activity.OrderConfirmActivity
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.product.adapter.SpecAdapter
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

@ContentView(R.layout.dialog_product_spec)
class SpecDialog : BottomDialog() {

    /**
     * Argument keys shared by getInstance and onViewCreated; the sell type uses the literal key
     * "sellType" on both sides instead of a constant.
     */
    companion object {
        const val ARG_SER_PRODUCT = "product"
        const val ARG_INT_SKU_ID = "id"
        const val ARG_INT_RENT_DAYS = "rentLength"
        const val ARG_ARRAY_BOOL_SELECTED_SERVICE = "selectedService"
        const val ARG_INT_RENT_START_INDEX = "rentStartIndex"

        /**
         * @param sellType 用何种销售方式换来此dialog
         * @param callback 对话框关闭时回调(id,天数,起租日索引,服务选择)
         */
        fun getInstance(sellType: Int, product: ResponseProductDetail, skuId: Int, rentLengthDays: Int, rentStartIndex: Int, selectedService: BooleanArray?, callback: (id: Int, length: Int, startRentIndex: Int, selectedService: BooleanArray?) -> Unit): SpecDialog {
            val arg = Bundle()
            arg.putInt("sellType", sellType)
            arg.putInt(ARG_INT_SKU_ID, skuId)
            arg.putInt(ARG_INT_RENT_DAYS, rentLengthDays)
            arg.putInt(ARG_INT_RENT_START_INDEX, rentStartIndex)
            // A null array is allowed; transSpec then marks every add-on service as selected.
            arg.putBooleanArray(ARG_ARRAY_BOOL_SELECTED_SERVICE, selectedService)
            arg.putSerializable(ARG_SER_PRODUCT, product)
            val dialog = SpecDialog()
            // The callback is held only on this instance and is not put into the arguments Bundle.
            dialog.setCallback(callback)
            dialog.arguments = arg
            return dialog
        }
    }


    @Bind(R.id.cover)
    lateinit var mCover: ImageView

    @Bind(R.id.price)
    lateinit var mPriceDay: TextView

    @Bind(R.id.newGrade)
    lateinit var mNewGrade: TextView

    @Bind(R.id.spec)
    lateinit var mSpec: TextView

    @Bind(R.id.specList)
    lateinit var mSpecListView: RecyclerView

    @Bind(R.id.priceLayout)
    lateinit var mPriceLayout: View

    @Bind(R.id.rentFeeCount)
    lateinit var mRentFeeCount: TextView

    @Bind(R.id.rentFeeMonth)
    lateinit var mRentFeeMonth: TextView

    @Bind(R.id.buyLayout)
    lateinit var mBuyLayout: View

    @Bind(R.id.buyPrice)
    lateinit var mBuyPrice: TextView

    @Bind(R.id.monthRentLayout)
    lateinit var mMonthRentLayout: View

    @Bind(R.id.securityHint)
    lateinit var mSecurityHint: TextView

    var mSellType: Int = 0 //销售方式,1租赁2分期
    var mProduct: ResponseProductDetail? = null
    var mSelectSkuId: Int = 0 //选中的SKUid
    var mRentLengthDays: Int = 0 //租赁天数
    var mSelectedServiceArray: BooleanArray? = null//服务选择的对象
    var mStartRentIndex: Int = 0//起租日索引
    /**
     * Receives SKU id, rent days, start-date index and service selections, in the same order as
     * getInstance's callback.
     */
    var mCallback: ((id: Int, length: Int, startRentIndex: Int, selectedService: BooleanArray?) -> Unit)? = null
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 shows as "12.5" and 3.0 as
     * "3".
     */
    val mDf: DecimalFormat = DecimalFormat("##.##")
    var mAdapter: SpecAdapter? = null
    /**
     * A value of -1 means no stage has been chosen yet; transSpec turns it into 0 on the first
     * build.
     */
    var mHbStageIndex: Int = -1
    /**
     * Also works as a cache: transSpec returns it unchanged while it is non-empty, so it must be
     * cleared before a rebuild.
     */
    var mSpecList = mutableListOf<SpecItem>()//映射单规格数据与多规格数据的中间列表表
    var mSpecIndex = hashMapOf<Int, Int>()//映射规格值的下标,key为规格id，value为规格值的索引

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 1 (rent) when the arguments or the key are missing.
        mSellType = arguments?.getInt("sellType", 1)
                ?: 1
        mProduct = arguments?.getSerializable(ARG_SER_PRODUCT) as ResponseProductDetail
        mSelectSkuId = arguments!!.getInt(ARG_INT_SKU_ID)
        mRentLengthDays = arguments!!.getInt(ARG_INT_RENT_DAYS)
        mStartRentIndex = arguments!!.getInt(ARG_INT_RENT_START_INDEX)
        mSelectedServiceArray = arguments?.getBooleanArray(ARG_ARRAY_BOOL_SELECTED_SERVICE)
        // transSpec runs before mAdapter is assigned, so its service row is built from
        // product.additionalServices and the saved selections.
        mAdapter = SpecAdapter(this, transSpec(mProduct!!))
        mAdapter!!.setProductServices(ArrayList(mProduct!!.additionalServices ?: emptyList()))
        val divider = DensityUtils.dp2px(context, 10f)
        mSpecListView.addItemDecoration(LinearDecoration(divider))
        mSpecListView.adapter = mAdapter
        // Must run after the adapter is set, because the security hint reads mAdapter.data.
        inflaterBaseView()
    }

    fun setCallback(callback: (id: Int, length: Int, startRentIndex: Int, selectedService: BooleanArray?) -> Unit) {
        mCallback = callback
    }

    @Bind(R.id.commit)
    private fun commit() {
        if (mProduct == null) return
        // A logged-out user is sent to login and the dialog stays open.
        if (!UserManager.instance.isLogin()) {
            startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        // Sell type 1 opens the rent confirm screen; every other value opens the installment
        // screen.
        if (mSellType == 1) startActivity(Intent(context, OrderConfirmActivity::class.java).putExtra("orderConfirmRequestWrapper", getConfirmRequestBean()))
        else
            startActivity(Intent(context, InstallOrderConfirmActivity::class.java).putExtra("orderConfirmRequestParam", genInstallmentConfirmRequest()))
        dismiss()
    }

    @Bind(R.id.close)
    private fun close() {
        dismiss()
    }

    private fun inflaterBaseView() {
        // getSelectSpec gives the SKU and its matching rent cycle as a pair; installments look up
        // the SKU alone, with no cycle.
        val skuAndRentDay = mProduct?.getSelectSpec(mSelectSkuId, mRentLengthDays)
        val skuItem = if (mSellType == 1) skuAndRentDay?.first else mProduct?.getSelectSku(mSelectSkuId)
        val rentFeeItem = skuAndRentDay?.second
        // Only sell type 2 hides the price layout.
        mPriceLayout.visibility = if (mSellType == 2) View.GONE else View.VISIBLE
        skuItem?.let { sku ->
            Glide.with(this).load(sku.values[0].image).into(mCover)
            mNewGrade.text = resources.getStringArray(R.array.oldNewDegree)[sku.oldNewDegree]
            val skuArray = sku.values
            // With values Red and 64G and 30 days, the parts become "Red;64G;", the last ';' is
            // dropped, and "30天" and the closing quote are added, giving 已选：“Red;64G30天”.
            val spec = StringBuilder("已选：“")
            skuArray.forEach {
                spec.append("${it.name};")
            }
            if (skuArray.isNotEmpty()) spec.deleteCharAt(spec.length - 1)
            if (mSellType == 1 && rentFeeItem != null) spec.append("$mRentLengthDays" + "天")
            spec.append("”")
            mSpec.text = spec
            // Rent shows the daily price, or 9999 when no rent cycle matched; other sell types
            // show the SKU market price.
            mPriceDay.text = if (mSellType == 1) String.format(Locale.getDefault(), "%s元/天", mDf.format(rentFeeItem?.price ?: 9999.0)) else String.format(Locale.getDefault(), "￥%s元", mDf.format(sku.marketPrice))
            if (mSellType == 1 && rentFeeItem != null) {
                mRentFeeCount.text = mDf.format(rentFeeItem.price * mRentLengthDays)
                // Monthly rent is daily price × 365 / 12, so 2.5 per day gives 76.04.
                mRentFeeMonth.text = mDf.format(rentFeeItem.price * 365 / 12.0)
                if (sku.productBuyOut != null) {
                    val buyOut = sku.productBuyOut!!
                    val days = rentFeeItem.days
                    // Picks the buy-out tier by the cycle's days: 1–29 → price1, 30–89 → price30,
                    // 90–179 → price90, 180–364 → price180, anything else → price365.
                    val buyPrice = if (1 > days || 29 < days) {
                        if (30 > days || 89 < days) {
                            if (90 > days || 179 < days) {
                                if (180 > days || 364 < days) {
                                    buyOut.price365
                                } else {
                                    buyOut.price180
                                }
                            } else {
                                buyOut.price90
                            }
                        } else {
                            buyOut.price30
                        }
                    } else {
                        buyOut.price1
                    }.minus(rentFeeItem.price * mRentLengthDays).let { if (it < 0) 0.0 else it }
                    mBuyPrice.text = mDf.format(buyPrice)
                    mBuyLayout.visibility = View.VISIBLE
                } else mBuyLayout.visibility = View.GONE
                // The monthly rent row appears only from 31 days up.
                mMonthRentLayout.visibility = if (mRentLengthDays >= 31) View.VISIBLE else View.GONE
            }
        }

        var hasSecurity = false
        var hasSelectedSecurity = false
        // The hint shows when a service row has options but none is ticked; INVISIBLE keeps its
        // space in the layout.
        mAdapter?.data?.forEach {
            if (it.type == SpecItem.TYPE_SERVICE) {
                hasSecurity = it.values.isNotEmpty()
                if (it.values.any { spec ->
                    spec.isSelected
                }) hasSelectedSecurity = true
            }
        }

        mSecurityHint.visibility = if (hasSecurity && !hasSelectedSecurity) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 转化响应数据为单规格列表
     */
    private fun transSpec(product: ResponseProductDetail): List<SpecItem> {
        // Returns the cache unchanged; eSpecItemChanged clears it first to force a rebuild.
        if (mSpecList.isNotEmpty()) return mSpecList
        val skuAndRentDay = mProduct!!.getSelectSpec(mSelectSkuId, mRentLengthDays)
        val currentSku = if (mSellType == 1) skuAndRentDay?.first else mProduct!!.getSelectSku(mSelectSkuId)
        // For each spec group, stores the index of the value the current SKU uses; without a
        // current SKU, the indices from the last build are kept.
        currentSku?.let { current ->
            mProduct!!.specs?.forEach { parent ->
                parent.values?.forEachIndexed { index, spec ->
                    current.values.forEach {
                        if (spec.id == it.id) mSpecIndex[parent.id] = index
                    }
                }
            }
        }
        product.specs?.forEach { singleSpec ->
            val valueList = arrayListOf<SpecValueItem>()
            singleSpec.values?.forEach {
                valueList.add(SpecValueItem(it.id, it.name))

            }
            mSpecList.add(SpecItem(singleSpec.id, singleSpec.name, SpecItem.TYPE_SPEC, valueList))
            // A group with no stored index selects its first value.
            valueList.getOrNull(mSpecIndex.get(singleSpec.id) ?: 0)?.isSelected = true
            mSpecList.last().selectPosition = mSpecIndex.get(singleSpec.id) ?: 0
        }
        product.skus?.forEach { sku ->
            if (sku.id == mSelectSkuId) {
                // The installment row appears only when the selected SKU has a stage fee list.
                sku.hbStageFeeList?.let { list ->
                    val stageSpecList = arrayListOf<SpecValueItem>()
                    list.forEach {
                        // A fee of 100 over 12 periods with no service fee is shown as
                        // "￥100*12期\n(花呗分期免息)"; genInstallmentConfirmRequest reads the period
                        // count back from between '*' and '期'.
                        stageSpecList.add(SpecValueItem(-1, String.format("￥%s*%d期\n(%s)", it.otherPeriodCatialFee, it.totalPeriods, if (it.otherPeriodServiceFee == 0f) "花呗分期免息" else "每期利息￥${it.otherPeriodServiceFee}")))
                    }
                    // First build starts at stage 0. An index past the end of a shorter list
                    // (after a SKU change) selects the last stage, and the index follows it.
                    if (mHbStageIndex == -1) mHbStageIndex = 0
                    mHbStageIndex = min(mHbStageIndex, stageSpecList.size - 1)
                    // An empty stage list leaves the index at -1, so nothing is selected and the
                    // next build starts again at 0.
                    stageSpecList.getOrNull(mHbStageIndex)?.isSelected = true
                    mSpecList.add(SpecItem(-1, "花呗分期", SpecItem.TYPE_HB_INSTALL, stageSpecList))
                    mSpecList.last().selectPosition = mHbStageIndex
                }
            }
        }
        product.skus?.forEach { sku ->
            if (sku.id == mSelectSkuId) {
                val rentDaysList = arrayListOf<SpecValueItem>()
                // Starts one past the last cycle, which is where the custom item goes, so a length
                // that matches no cycle selects that item.
                var selectedPosition = sku.cyclePrices?.size ?: 0
                var min = 0
                var max = 0
                sku.cyclePrices?.forEachIndexed { index, spec ->
                    if (spec.days == mRentLengthDays) selectedPosition = index
                    // The first cycle seeds min because min starts at 0; days 7, 30 and 90 give
                    // min 7 and max 90.
                    if (spec.days < min || min == 0) min = spec.days
                    if (spec.days > max) max = spec.days
                    rentDaysList.add(SpecValueItem(spec.id, String.format(Locale.getDefault(), "%d天", spec.days)))
                }
                //如果返回的是任意天数的数据,添加自定义一项
                if (rentDaysList.size > 1 && min > 0 && max > 0 && min < max) rentDaysList.add(SpecValueItem(-1, if (null != sku.cyclePrices && sku.cyclePrices!!.size > selectedPosition) "自定义" else "$mRentLengthDays" + "天", min, max, true))
                // With no match and no custom item, the index is out of range and no option is
                // marked.
                rentDaysList.getOrNull(selectedPosition)?.isSelected = true
                mSpecList.add(SpecItem(-1, "租用天数", SpecItem.TYPE_RENT_LENGTH, rentDaysList))
                mSpecList.last().selectPosition = selectedPosition
            }
        }
        if (mSellType == 1) {
            val minDay = product.minAdvancedDays
            val maxDay = product.maxAdvancedDays
            val startRentList = arrayListOf<SpecValueItem>()
            val calendar = Calendar.getInstance()
            // The window starts minAdvancedDays from today and lasts max − min days, or 30 − min
            // without a max, or 30 with no min; min 3 and max 10 start three days out and offer 7
            // dates.
            var max = if (minDay != null) {
                calendar.add(Calendar.DATE, minDay)
                if (maxDay != null) maxDay - minDay
                else 30 - minDay
            } else 30
            // The number of dates is kept between 1 and 30.
            if (max <= 0) max = 1
            else if (max > 30) max = 30
            for (i in 1..max) {
                // Shows the month on the first date and on the 1st of a month, and only the day
                // otherwise, for example "05月31号", then "06月01号".
                startRentList.add(SpecValueItem(i, TimeUtil.dateToString(calendar.time, if (i == 1 || calendar.get(Calendar.DATE) == 1) "MM月dd号" else "dd号")))
                calendar.add(Calendar.DATE, 1)
            }
            mSpecList.add(SpecItem(-1, "起租日期", SpecItem.TYPE_START_RENT, startRentList))
            // Pulls a saved index back onto the last date when the window has shrunk.
            if (mStartRentIndex > startRentList.size - 1) mStartRentIndex = startRentList.size - 1
            startRentList.getOrNull(mStartRentIndex)?.isSelected = true
            mSpecList.last().selectPosition = mStartRentIndex
        }
        val serviceList = arrayListOf<SpecValueItem>()
        // The first build reads services from the product with saved or default-true ticks; later
        // builds reuse the adapter's existing service items, so toggles made in the list survive
        // the rebuild.
        if (mAdapter?.data.isNullOrEmpty())
            product.additionalServices?.forEachIndexed { index, add ->
                serviceList.add(SpecValueItem(add.id, "${add.name} ￥${add.price}元", -1, -1, isSelected = mSelectedServiceArray?.getOrNull(index)
                        ?: true))
            }
        else mAdapter?.data?.forEach {
            if (it.type == SpecItem.TYPE_SERVICE)
                it.values.forEach { v ->
                    serviceList.add(v)
                }
        }
        mSpecList.add(SpecItem(-1, "保障服务（多选）", SpecItem.TYPE_SERVICE, serviceList))

        // Hands the adapter a copy, so clearing mSpecList does not empty the adapter's data.
        return mSpecList.let { ArrayList(it) }
    }

    /**
     * 修改数据
     */
    @Event
    private fun eSpecItemChanged(event: EventSpecItemChanged) {
        // Collects the selected value id of each spec row, in row order, for matching against
        // SKUs.
        val skuValues = mutableListOf<Int>()
        mAdapter?.data?.forEach {
            // Rows with no values are skipped, since reading values[selectPosition] would fail.
            if (it.values.isEmpty()) return@forEach
            val current = it.values[it.selectPosition]
            when (it.type) {
                SpecItem.TYPE_SPEC -> {
                    mSpecIndex[it.id] = it.selectPosition
                    skuValues.add(current.id)
                }
                // Drops the trailing "天" from the label, so "45天" gives 45.
                SpecItem.TYPE_RENT_LENGTH -> mRentLengthDays = it.values[it.selectPosition].name.substring(0, it.values[it.selectPosition].name.length - 1).toInt() //获取当前输入长度(without 天)
                SpecItem.TYPE_START_RENT -> mStartRentIndex = it.selectPosition //保存当前选择的起租时间
                SpecItem.TYPE_SERVICE -> {
                    // Created on first use, sized to the service row, and then overwritten in
                    // place.
                    if (mSelectedServiceArray == null) mSelectedServiceArray = BooleanArray(it.values.size)
                    it.values.forEachIndexed { i, v ->
                        mSelectedServiceArray!![i] = v.isSelected
                    }
                }
                SpecItem.TYPE_HB_INSTALL -> mHbStageIndex = it.selectPosition
            }
        }
        mProduct?.skus?.forEach {
            val skuSpecIds = mutableListOf<Int>()
            it.values.forEach { v -> skuSpecIds.add(v.id) }
            // Matching compares ordered id lists, so a SKU's values must be in the same order as
            // the spec rows; with no match, the SKU stays as it was.
            if (skuSpecIds == skuValues && mSelectSkuId != it.id) mSelectSkuId = it.id
        }
        // The header is redrawn from the updated fields, then the cache is cleared so transSpec
        // builds fresh rows.
        inflaterBaseView()
        mSpecList.clear()
        mAdapter?.setData(transSpec(mProduct!!))
    }

    private fun genInstallmentConfirmRequest(): InstallmentOrderRequestParam {
        // Starts from the selected SKU id as text and the product item id.
        val requestBean = InstallmentOrderRequestParam(mSelectSkuId.toString(), mProduct!!.itemId)
        mAdapter!!.data.forEach {
            if (it.type == SpecItem.TYPE_HB_INSTALL) {
                // Reads the chosen stage label, for example "￥100*12期…" gives totalPeriods "12";
                // without both markers in order, totalPeriods is left unset.
                val specName = it.values[mHbStageIndex].name
                val start = specName.indexOf('*')
                val end = specName.indexOf('期')
                if (start != -1 && end != -1 && start < end) {
                    requestBean.totalPeriods = specName.subSequence(start + 1, end).toString()
                }
            }
        }
        return requestBean
    }

    /**
     * 出发订单preview请求
     */
    private fun getConfirmRequestBean(): OrderConfirmRequestBean {
        // These stay zero or empty when no rent cycle matches the SKU and length.
        var rentFee = 0.0
        var duration = 0
        var start = ""
        var backTime = ""
        val additional = StringBuilder()
        // The rent cycle is chosen as inflaterBaseView prices it, so a typed length is charged too.
        mProduct!!.getSelectSpec(mSelectSkuId, mRentLengthDays)?.second?.let { spec ->
            duration = mRentLengthDays
            rentFee = spec.price * mRentLengthDays
        }
        mAdapter!!.data.forEach {
            when (it.type) {
                SpecItem.TYPE_START_RENT -> {
                    val c = Calendar.getInstance()
                    // The start date is the chosen day of the window, which begins minAdvancedDays
                    // from today. The return date is start + days − 1, so 30 days from the 1st
                    // ends on the 30th.
                    c.add(Calendar.DAY_OF_YEAR, (mProduct!!.minAdvancedDays ?: 0) + mStartRentIndex)
                    start = TimeUtil.dateToString(c.time, "yyyy-MM-dd")
                    c.add(Calendar.DAY_OF_YEAR, duration - 1)
                    backTime = TimeUtil.dateToString(c.time, "yyyy-MM-dd")
                }
                SpecItem.TYPE_SERVICE -> {
                    // Ticked service ids are joined as, for example, "3,7,"; the trailing comma is
                    // removed below.
                    it.values.forEach { v ->
                        if (v.isSelected) additional.append(v.id).append(",")
                    }
                }
            }
        }
        if (additional.isNotEmpty()) additional.deleteCharAt(additional.length - 1)
        // The argument order matters: days, start date, return date, total rent, name, SKU id,
        // item id, service ids.
        return OrderConfirmRequestBean(duration, start, backTime, rentFee, mProduct!!.name, mSelectSkuId, mProduct!!.itemId, additional.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes back the final SKU, length, start index and service ticks so the caller can
        // reopen the dialog with the same choices; the ticks stay as passed in, possibly null,
        // until a selection event records them.
        mCallback?.invoke(mSelectSkuId, mRentLengthDays, mStartRentIndex, mSelectedServiceArray)
    }
}
