/*
 * Hosts a tabbed pager of order lists whose tab set depends on a sell type. getInstance writes
 * sellType and the start position into the arguments, under the keys the annotated fields use.
 * alreadyPrepared builds the adapter, links the TabLayout to the ViewPager and then selects the
 * start tab. genPageAdapter pairs each tab title with an OrderListFragment built from the sell
 * type and a list of status codes.
 */
package com.talvaro.rent_funmiao.order.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R
import org.jetbrains.anko.setBackgroundResource

@ContentView(R.layout.common_view_pager)
class OrderFragment : FastFragment() {
    /**
     * Only the value 1 picks the first tab set in genPageAdapter; any other value, including the
     * default 0, picks the second.
     */
    @LocalData("sellType")
    var mSellType: Int = 0

    /**
     * If this index is outside the tab count, getTabAt returns null and the safe call skips the
     * selection.
     */
    @LocalData(OrderFragment.ARG_INT_POSITION)
    var mInitPosition = 0

    @Bind(R.id.tabLayout)
    lateinit var mTabLayout: TabLayout

    @Bind(R.id.viewPager)
    lateinit var mViewPager: ViewPager

    companion object {
        const val ARG_INT_POSITION = "position"

        /**
         * sellType is stored under a plain string literal with no constant, so it must stay equal
         * to the key on mSellType.
         */
        fun getInstance(sellType: Int, position: Int): OrderFragment {
            val bundle = Bundle()
            bundle.putInt("sellType", sellType)
            bundle.putInt(ARG_INT_POSITION, position)
            return OrderFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun alreadyPrepared() {
        mViewPager.adapter = genPageAdapter()
        // The limit equals the page count (7 tabs for sell type 1, 5 otherwise), so every list
        // page stays alive instead of being rebuilt when the user swipes away.
        mViewPager.offscreenPageLimit = mViewPager.adapter!!.count
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayout.setBackgroundResource(android.R.color.white)
        // This must come after the adapter is set, because the tabs are built from the adapter's
        // page titles, and the selection that follows needs those tabs to exist.
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.getTabAt(mInitPosition)?.select()
    }

    // The tab set and its status filters depend on mSellType
    fun genPageAdapter(): CommonFragmentViewPagerAdapter {
        // The two sets use different status codes for the same stage, for example WAITING_PAYMENT
        // against WAIT_USER_PAY. The first "all" tab passes null where the second passes
        // ALL_ORDER. One tab can group several codes; the sixth tab of the first set groups three
        // settlement states.
        return if (mSellType==1)CommonFragmentViewPagerAdapter(childFragmentManager, arrayListOf(
                Pair.create("全部订单",OrderListFragment.getInstance(1,null)),
                Pair.create("待付款",OrderListFragment.getInstance(1, arrayListOf("WAITING_PAYMENT","ORDER_BUYOUT_WAIT_USER_PAY"))),
                Pair.create("待发货",OrderListFragment.getInstance(1,arrayListOf("WAITING_BUSINESS_DELIVERY"))),
                Pair.create("待收货",OrderListFragment.getInstance(1,arrayListOf("WAITING_USER_RECEIVE_CONFIRM"))),
                Pair.create("租用中",OrderListFragment.getInstance(1, arrayListOf("WAITING_GIVE_BACK"))),
                Pair.create("待结算",OrderListFragment.getInstance(1, arrayListOf("WAITING_SETTLEMENT","WAITING_CONFIRM_SETTLEMENT","WAITING_SETTLEMENT_PAYMENT"))),
                Pair.create("已逾期",OrderListFragment.getInstance(1, arrayListOf("ORDER_OVERDUE")))
        )) else CommonFragmentViewPagerAdapter(childFragmentManager, arrayListOf(
                Pair.create("全部订单",OrderListFragment.getInstance(2,arrayListOf("ALL_ORDER"))),
                Pair.create("待付款",OrderListFragment.getInstance(2,arrayListOf("WAIT_USER_PAY"))),
                Pair.create("待发货",OrderListFragment.getInstance(2,arrayListOf("WAITING_BUSINESS_DELIVERY"))),
                Pair.create("待收货",OrderListFragment.getInstance(2,arrayListOf("WAIT_USER_RECEIVE_CONFIRM"))),
                Pair.create("待评价",OrderListFragment.getInstance(2,arrayListOf("WAIT_USER_EVALUATE")))
        ))
    }
}
