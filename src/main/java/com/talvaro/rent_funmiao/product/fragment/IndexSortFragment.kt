/*
 * Shows the full list of category names as a pop-up grid over the current screen, highlighting the
 * entry at the passed position. getInstance packs the list and the position into the arguments
 * bundle, and alreadyPrepared builds the grid from them. Tapping an item reports its index to the
 * registered callback and then removes the fragment, as does tapping the close icon or the root
 * layout.
 */
package com.talvaro.rent_funmiao.product.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastFragment
import com.melrono.base.CommonViewHolder
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.product.adapter.IndexSortAdapter

/**
 * 首页全部分类列表控制器(弹窗式)
 */
@ContentView(R.layout.frag_index_all_sort)
class IndexSortFragment : FastFragment() {
    /**
     * Removes this fragment through a transaction on its own fragmentManager, and commit schedules
     * the removal rather than running it at once. The fragment must be attached, because
     * fragmentManager is asserted non-null.
     */
    fun dismiss(){
        fragmentManager!!.beginTransaction().remove(this).commit()
    }

    @LocalData(ARG_LIST_STR_SORT)
    lateinit var mSortList:MutableList<String>

    /**
     * Index that is highlighted when the grid opens. The setter is private, so outside code
     * supplies it only through getInstance.
     */
    @LocalData(ARG_INT_POSITION)
    var mCurrPosition=0
        private set

    /**
     * The callback has a receiver type, so the lambda runs with this fragment as this and can call
     * dismiss or read mSortList directly. Null means a tap only closes the dialog.
     */
    var mCallback: (IndexSortFragment.(position: Int) -> Unit)? = null

    @Bind(R.id.sortGrid)
    lateinit var mSortGrid:RecyclerView
    val mAdapter=IndexSortAdapter()

    /**
     * Bound to both the close icon and the root layout, so tapping outside the grid also closes
     * the dialog.
     */
    @Bind(R.id.imgClose,R.id.layoutRoot)
    private fun close(){              //关闭按钮关闭fragment对话框
        dismiss()
    }

    override fun alreadyPrepared() {
        // The spacing is 10dp converted to pixels and is used for both horizontal and vertical
        // gaps.
        val padding= DensityUtils.dp2px(context,10f)
        mSortGrid.addItemDecoration(GridDecoration(padding,padding,true))
        mSortGrid.adapter=mAdapter
        mAdapter.setData(mSortList)
        mAdapter.setCurrPosition(mCurrPosition)
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClickListener<String>{
            override fun onItemClick(position: Int, holder: CommonViewHolder, data: String) {
             // The callback fires before dismiss, so it runs while the fragment is still added.
             mCallback?.invoke(this@IndexSortFragment,position)   //如果lambda存在,则回调其
                dismiss()
            }
        })
    }

    fun setOnItemClickListener(callback:IndexSortFragment.(position: Int) -> Unit){
        mCallback=callback
    }

    companion object {
        const val ARG_LIST_STR_SORT="sorts"
        const val ARG_INT_POSITION="position"

        fun getInstance(sortList:ArrayList<String>, currPosition:Int):IndexSortFragment{
            val bundle=Bundle()
            bundle.putStringArrayList(ARG_LIST_STR_SORT,sortList)
            bundle.putInt(ARG_INT_POSITION,currPosition)
            val fragment=IndexSortFragment()
            fragment.arguments=bundle
            return fragment
        }
    }
}
