/*
 * Lets the user pick a province, then a city, then a district from a bottom sheet, and reports the
 * three values and the joined names to the listener given to getInstance. The area tree is read
 * from the local database when the dialog is constructed. If nothing is cached, it is requested
 * over the network and the result is saved to the database. Each pick fills the next level's
 * adapter from the chosen item's subList, relabels the tab and selects the next tab. Selecting a
 * tab swaps which adapter the single list shows.
 */
package com.talvaro.rent_funmiao.person

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.BottomDialog
import com.melrono.db.FastDatabase
import com.melrono.net.Request
import com.melrono.utils.ContextHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseArea
import com.talvaro.rent_funmiao.person.adapter.AreaAdapter

@ContentView(R.layout.dialog_city_select)
class SelectAreaDialog : BottomDialog() {
    @Bind(R.id.list)
    lateinit var list: RecyclerView
    @Bind(R.id.tab_layout)
    lateinit var tabLayout: TabLayout
    private val mUserModel = UserInterface_G()
    /**
     * Whole province tree: each province's subList holds its cities, and each city's subList holds
     * its districts.
     */
    private var mAllData: List<ResponseArea>? = null
    private var mProvinceAdapter: AreaAdapter? = null
    private var mCityAdapter: AreaAdapter? = null
    private var mAreaAdapter: AreaAdapter? = null
    /**
     * Kept from the earlier picks so that the district click can report all three levels.
     */
    private var mProvince: ResponseArea? = null
    private var mCity: ResponseArea? = null
    /**
     * Set only through getInstance; a dialog the system recreates has none and closes at once.
     */
    private lateinit var mSelectCompleteListener: (String, String, String, String) -> Unit

    init {
        mAllData = FastDatabase.getDefaultInstance(ContextHolder.getContext()).get(ResponseArea::class.java)
        // With a null or empty cache, the dialog starts with an empty province adapter. The
        // adapter is filled when the request returns, and the result is saved for later dialogs.
        if (mAllData == null || mAllData!!.isEmpty()) {
            mProvinceAdapter = AreaAdapter(ArrayList())
            mUserModel.getProvinceCityList(-1, object : DataListener<List<ResponseArea>>(false) {
                override fun onDataListener(r: Request, raw: Response<List<ResponseArea>>, data: List<ResponseArea>?) {
                    mAllData = data
                    FastDatabase.getDefaultInstance(ContextHolder.getContext()).saveOrUpdateAsync(mAllData, null)
                    mProvinceAdapter!!.data = mAllData
                }
            })
        } else {
            mProvinceAdapter = AreaAdapter(mAllData!!)
        }
    }

    @Bind(R.id.cancel)
    private fun cancel() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::mSelectCompleteListener.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.addTab(tabLayout.newTab().setText("请选择"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tab position maps to level: 0 is provinces, 1 is cities, 2 is districts. The
            // select() calls in the click handlers below end up here and swap the list's adapter.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    when (it.position) {
                        0 -> {
                            list.adapter = mProvinceAdapter
                        }
                        1 -> {
                            list.adapter = mCityAdapter
                        }
                        2 -> {
                            list.adapter = mAreaAdapter
                        }
                        else -> {
                            list.adapter = null
                        }
                    }
                }
            }
        })
        // Listeners are nested. Each province pick registers the city handler again, and each city
        // pick registers the district handler again, so the handlers close over the current
        // adapters.
        mProvinceAdapter!!.setOnItemClickListener { i, holder, area ->
            mProvince = area
            if (mCityAdapter == null)
                mCityAdapter = AreaAdapter(area.subList!!)
            else
                mCityAdapter!!.data = area.subList
            mCityAdapter!!.setOnItemClickListener { i, holder, area ->
                mCity = area
                if (mAreaAdapter == null)
                    mAreaAdapter = AreaAdapter(area.subList!!)
                else
                    mAreaAdapter!!.data = area.subList
                mAreaAdapter!!.setOnItemClickListener { i, holder, area ->
                    mSelectCompleteListener(mProvince!!.value, mCity!!.value, area!!.value, mProvince!!.name + mCity!!.name + area.name)
                    dismiss()
                }
                tabLayout.getTabAt(1)!!.text = area.name
                // Adds the district tab only the first time a city is chosen under the current
                // province. The province handler removes it again when a new province is picked.
                if (tabLayout.tabCount <= 2) {
                    tabLayout.addTab(tabLayout.newTab().setText("请选择"))
                }
                tabLayout.getTabAt(2)!!.select()
            }
            tabLayout.getTabAt(0)!!.text = area.name
            // Only adds the city tab on the first pick; a later province pick resets its label,
            // reuses it and drops the district tab of the previous province's city.
            if (tabLayout.tabCount <= 1) {
                tabLayout.addTab(tabLayout.newTab().setText("请选择"))
            }
            tabLayout.getTabAt(1)!!.text = "请选择"
            if (tabLayout.tabCount > 2) tabLayout.removeTabAt(2)
            tabLayout.getTabAt(1)!!.select()
        }
        // The first tab was added before the listener existed, so the province adapter is assigned
        // here directly instead of through onTabSelected.
        list.adapter = mProvinceAdapter
    }

    companion object {

        /**
         * The arguments hold an empty bundle. The listener lives only in the field, not in saved
         * state.
         */
        fun getInstance(listener: (String, String, String, String) -> Unit): SelectAreaDialog {
            val bundle = Bundle()
            val dialog = SelectAreaDialog()
            dialog.arguments = bundle
            dialog.mSelectCompleteListener = listener
            return dialog
        }

    }
}
