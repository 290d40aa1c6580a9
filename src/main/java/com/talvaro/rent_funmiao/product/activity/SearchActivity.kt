/*
 * Runs the search entry screen. Pressing Enter with non-empty text opens SearchedProductActivity
 * with the text and the sell type, then closes this screen. It fills a hot-search grid from a
 * fixed list of five terms and, only for logged-in users, a history grid loaded from the server. A
 * sell type of 1 selects the plain history calls and any other value the install ones, for both
 * loading and deleting.
 */
package com.talvaro.rent_funmiao.product.activity

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.module.FastActivity
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.widget.AutoFitGridView
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchHistory
import com.talvaro.rent_funmiao.person.activity.LoginActivity

@ContentView(R.layout.act_search)
class SearchActivity : FastActivity() {
    /**
     * Read from local data under "sellType"; it starts at 0 before that.
     */
    @LocalData("sellType")
    var mSellType=0
    val mProductModel= ProductInterface_G()

    override fun alreadyPrepared() {

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }
        //搜索
        findViewById<EditText>(R.id.searchContent).setOnKeyListener { v, keyCode, event ->
            if(event!=null){
                // Only the key-up of Enter triggers a search, so one press does not start two
                // searches.
                if(event.action==KeyEvent.ACTION_UP&&event.keyCode == KeyEvent.KEYCODE_ENTER){
                    val text=findViewById<EditText>(R.id.searchContent).text.toString()
                    if(TextUtils.isEmpty(text)){
                        false
                    }else {
                        startActivity(Intent(this,SearchedProductActivity::class.java)
                                .putExtra("sellType",mSellType)
                                .putExtra("content",text))
                        // Finishing here means going back from the results skips this screen.
                        finish()
                        true
                    }
                }else{
                    false
                }
            }else{
                false
            }
        }
        //设置热门搜索
        val context = this
        // Hot tags use the same sell type, so tapping one searches in the same mode as typing.
        val adapter=HotSearchAdapter(mSellType,context, listOf("苹果","苹果X","华为Mate20","游戏机","笔记本电脑"))
        findViewById<AutoFitGridView>(R.id.hotGrid).setDividerHeight(DensityUtils.dp2px(context,16f))
        findViewById<AutoFitGridView>(R.id.hotGrid).adapter=adapter
        //设置搜索历史
        findViewById<AutoFitGridView>(R.id.historyGird).setDividerHeight(DensityUtils.dp2px(context,10f))
        // Guests get no history request, so their history grid stays empty.
        if(UserManager.instance.isLogin()){
            val listener=object : DataListener<List<ResponseSearchHistory>>(false){
                override fun onDataListener(r: Request, raw: Response<List<ResponseSearchHistory>>, data: List<ResponseSearchHistory>?) {
                    // Only the word of each history record is shown, as tags that also open a
                    // search.
                    findViewById<AutoFitGridView>(R.id.historyGird).adapter=HotSearchAdapter(mSellType,context, data!!.map { it.word })
                }

            }
            if(mSellType==1){
                mProductModel.getSearchHistory(listener)
            }else{
                mProductModel.getInstallSearchHistory(listener)
            }
        }
    }

    @Bind(R.id.delHistory)
    fun delHistory(){
        // Guests are sent to login and nothing is deleted.
        if (!UserManager.instance.isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val listener=object : DataListener<String>(true){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                println(data)
            }
        }
        if(mSellType==1){
            mProductModel.deleteSearchHistory(listener)
        }else{
            mProductModel.deleteInstallSearchHistory(listener)
        }
        // The grid is cleared right after the delete request is sent, without waiting for the
        // response.
        findViewById<AutoFitGridView>(R.id.historyGird).clear()
    }
}
