/*
 * Shows one shop's header (cover, logo and name) above a grid of its products, and offers a
 * contact dialog. init builds the list and the header from the Shop passed in the launch data. It
 * then asks the platform API for the service phone asynchronously. contactService opens the dialog
 * only after that phone has arrived.
 */
package com.talvaro.rent_funmiao.product.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.Shop
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.product.adapter.ShopProductAdapter

@ContentView(R.layout.act_shop)
class ShopActivity:TitleBarActivity()
{
    @LocalData("id")
    lateinit var mShop:Shop
    /**
     * Forwarded unchanged to every product detail screen opened from this shop, and settable only
     * inside this class.
     */
    @LocalData("sellType")
    var mSellType=0
        private set
    @Bind(R.id.cover)
    lateinit var mCover:ImageView
    @Bind(R.id.avatar)
    lateinit var mAvatar:ImageView
    @Bind(R.id.name)
    lateinit var mName:TextView
    @Bind(R.id.deposit)
    lateinit var mDeposit:TextView
    @Bind(R.id.list)
    lateinit var mList:RecyclerView

    /**
     * Created when the activity is constructed, with the lifecycle from getModuleLife.
     */
    val mProductModel=ProductInterface_G(getModuleLife())//平台API
    var mPlatformServicePhone:String?=null//平台电话

    companion object
    {
        // Callers pass the Shop under this key, which matches the @LocalData name on mShop.
        const val ARG_SER_SHOP="id"
    }

    override fun init()
    {
        //渲染
        val dividerSpace=DensityUtils.dp2px(this,10f)
        // shopId must be non-null or the !! throws. The product adapter is built for that shop id.
        mList.adapter=ShopProductAdapter(mShop.shopId!!)
        mList.addItemDecoration(GridDecoration(dividerSpace,dividerSpace,true))
        (mList.adapter as ShopProductAdapter).setOnItemClickListener{position, holder, product->
            startActivity(Intent(this,ProductDetailActivity::class.java)
                    .putExtra("sellType",mSellType)
                    .putExtra("id",product.productId))
        }
        Glide.with(this).load(mShop.background).into(mCover)
        Glide.with(this).load(mShop.logo).into(mAvatar)
        mName.text=mShop.name
        //联系客服
        mProductModel.getPlatformServiceTelephone(object : DataListener<String>(){
            override fun onDataListener(r:Request,raw:Response<String>,data:String?)
            {
                // Stores whatever arrives, possibly null, for contactService to read later.
                mPlatformServicePhone=data
            }
        })
    }

    @Bind(R.id.contactService)
    private fun contactService()
    {
        // A tap before the phone arrives, or after a null result, does nothing. The dialog
        // receives both the platform number and the shop's own service number.
        mPlatformServicePhone?.let {
            ContactServiceDialog.getInstance(it,mShop.serviceTel).show(supportFragmentManager,"contact service")
        }
    }
}
