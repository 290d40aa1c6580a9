package com.talvaro.rent_funmiao.person.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.app.FastDialog
import com.melrono.app.module.FastFragment
import com.melrono.net.Request
import com.melrono.utils.DensityUtils
import com.melrono.utils.N
import com.melrono.widget.GridDecoration
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.event.EventUserLoginChanged
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderCount
import com.talvaro.rent_funmiao.common.model.response.ResponseRecommendWrapper
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.order.activity.OrderListActivity
import com.talvaro.rent_funmiao.order.dialog.ContactServiceDialog
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.person.activity.MyCouponActivity
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity
import com.talvaro.rent_funmiao.person.activity.SettingsActivity
import com.talvaro.rent_funmiao.person.activity.UploadIdentityActivity
import com.talvaro.rent_funmiao.person.adapter.RecommendProductAdapter

@ContentView(R.layout.frag_me)
class MeFragment:FastFragment(){

    @Bind(R.id.refresh)lateinit var mRefresh:SwipeRefreshLayout
    @Bind(R.id.recommendList)lateinit var mRecommendList:RecyclerView

    @Bind(R.id.unpaidCountLayout)lateinit var mUnpaidCountLayout:View   //代付款的order layout
    @Bind(R.id.unPostCountLayout)lateinit var mUnPostCountLayout:View    //待发货的order layout
    @Bind(R.id.unReceiveCountLayout)lateinit var mUnReceiveCountLayout:View   //待收货的order layout
    @Bind(R.id.rentingCountLayout)lateinit var mRentingCountLayout:View     //租赁中的order layout
    @Bind(R.id.allOrderCountLayout)lateinit var mAllOrderCountLayout:View  //全部附属于order的订单layout
    @Bind(R.id.unpaidCount)lateinit var mUnpaidCount:TextView   //未付款的订单个数
    @Bind(R.id.unPostCount)lateinit var mUnPostCount:TextView   //未发货的订单
    @Bind(R.id.unReceiveCount)lateinit var mUnReceiveCount:TextView //未收货的
    @Bind(R.id.rentingCount)lateinit var mRentingCount:TextView     //租赁中的

    @Bind(R.id.realName)lateinit var mRealname:TextView

    @Bind(R.id.phone)lateinit var mPhone:TextView
    val mUserModel=UserInterface_G(moduleLife)
    val mProductModel=ProductInterface_G(moduleLife)
    val mOrderModel=OrderInterface_G(moduleLife)

    var mPlatformServicePhone:String?=null

    /**
     * Sets up the page once its views are bound: it styles and gates pull-to-refresh, starts two
     * requests that run whether or not a user is logged in (recommended products and the service
     * phone), then loads the user-specific data through requestData.
     */
    override fun alreadyPrepared() {
        mRefresh.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        // When logged out, pull-to-refresh is disabled rather than spinning;
        // eRefreshUserLoginChanged turns it back on after login.
        if(UserManager.instance.isLogin()) mRefresh.isRefreshing=true
        else mRefresh.isEnabled=false
        // The same 10dp pixel value is passed as both spacings of the grid decoration.
        val space=DensityUtils.dp2px(context,10f)
        val adapter=RecommendProductAdapter()
        mRecommendList.addItemDecoration(GridDecoration(space,space,true))
        mRecommendList.adapter=adapter
        // The adapter is filled asynchronously; until this response arrives the recommendation
        // list stays empty.
        mProductModel.getRecommendProductList(object:DataListener<ResponseRecommendWrapper>(){
            override fun onDataListener(r: Request, raw: Response<ResponseRecommendWrapper>, data: ResponseRecommendWrapper?) {
                adapter.setData(data!!.maps)
            }
        })
        // The phone stays null until this returns, and callCustomerService does nothing while it
        // is null.
        mProductModel.getPlatformServiceTelephone(object:DataListener<String>(){
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                mPlatformServicePhone=data
            }
        })
        mRefresh.setOnRefreshListener {
            requestData()
        }
        // Runs one load right away, so the spinner set above is stopped by the first response
        // below.
        requestData()
    }

    /**
     * Sends three independent requests (order counts, user info, verification status); each one
     * clears the refresh spinner on success or error, so the spinner stops when the first of them
     * finishes, not the last.
     */
    private fun requestData(){
        // A logged-out user gets no requests, which also leaves the fields as
        // eRefreshUserLoginChanged reset them.
        if(!UserManager.instance.isLogin())return
        // mOrderStatusList is a property initialized at construction, so it is already filled here
        // even though it is declared further down.
        mOrderModel.getOrderStatusCount(UserManager.instance.getUid(), mOrderStatusList, object:DataListener<ResponseOrderCount>(){
            override fun onDataListener(r: Request, raw: Response<ResponseOrderCount>, data: ResponseOrderCount?) {
                // A layout with a count of 0 is hidden, so a zero count is never visible.
                mUnpaidCountLayout.visibility=if(data!!.unpaid>0) View.VISIBLE else View.GONE
                mUnPostCountLayout.visibility=if(data.undelivered>0) View.VISIBLE else View.GONE
                mUnReceiveCountLayout.visibility=if(data.unreceived>0) View.VISIBLE else View.GONE
                mRentingCountLayout.visibility=if(data.renting>0) View.VISIBLE else View.GONE

                // For example unpaid = 12 shows "9+", while 3 shows "3".
                mUnpaidCount.text=formatOrderCount(data.unpaid)
                mUnPostCount.text=formatOrderCount(data.undelivered)
                mUnReceiveCount.text=formatOrderCount(data.unreceived)
                mRentingCount.text=formatOrderCount(data.renting)
                mRefresh.isRefreshing=false
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                mRefresh.isRefreshing=false
            }
        })
        mUserModel.getUserInfo(object:DataListener<User>(){
            override fun onDataListener(r: Request, raw: Response<User>, data: User?) {
                mPhone.text=data?.telephone
                // Stores the returned user in UserManager as well as showing its phone; data may
                // be null here, and the phone text then becomes null.
                UserManager.instance.refreshUser(data)
                mRefresh.isRefreshing=false
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                mRefresh.isRefreshing=false
            }
        })
        // The verification status shown in mRealname is later read back by toRealnameVerify to
        // pick its branch.
        mUserModel.getAuthInfo2("query",object:DataListener<ResponseAuthInfo>(){
            override fun onDataListener(r: Request, raw: Response<ResponseAuthInfo>, data: ResponseAuthInfo?) {
                // Only statuses 0 to 4 are mapped; any other value leaves the previous label
                // unchanged. The exact strings must match those compared in toRealnameVerify.
                when (data!!.status) {
                    0 -> mRealname.text="未实名"
                    1->mRealname.text="认证中"
                    2 -> mRealname.text="已实名"
                    3 -> mRealname.text="认证失败"
                    4 -> mRealname.text="认证不一致"
                }
                mRefresh.isRefreshing=false
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                mRefresh.isRefreshing=false
            }
        })
    }

    /**
     * 去设置
     */
    @Bind(R.id.settingsBtn)
    private fun toSettings(){
        // Unlike the other entries, settings opens without a login check.
        startActivity(Intent(context,SettingsActivity::class.java))
    }

    /**
     * 去消息页
     */
    @Bind(R.id.msgBtn)
    private fun toMessage(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        // A logged-in user only gets a toast here; no message page is opened.
        N.showLong("未开发，敬请期待")
    }

    @Bind(R.id.avatar)
    private fun avatar(){
        // Acts only for a logged-out user, opening login; a logged-in user's tap does nothing.
        if(!UserManager.instance.isLogin())
            startActivity(LoginActivity::class.java)
    }

    /**
     * 去优惠券页
     */
    @Bind(R.id.couponBtn)
    private fun toCoupon(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        startActivity(Intent(context,MyCouponActivity::class.java))
    }

    /**
     * 去实名认证页
     */
    @Bind(R.id.realNameBtn)
    private fun toRealnameVerify(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        // Branches on the label text written by requestData: "认证不一致" shows a dialog whose confirm
        // action opens verification again, "已实名" or "认证中" does nothing, and any other text,
        // including the empty text after logout, opens verification directly.
        if(mRealname.text.toString()=="认证不一致"){
            FastDialog.showMessageDialog("手机号码绑定的身份证号与认证身份证不一致",true).setCommitHint("重新认证")
                    .show(childFragmentManager, { _, _ ->
                        startActivity(Intent(context,RealNameVerifyActivity::class.java))
                    })
        }else if(mRealname.text.toString()=="已实名"||mRealname.text.toString()=="认证中"){

        }else{
            startActivity(Intent(context,RealNameVerifyActivity::class.java))
        }
    }


    /**
     * 去身份证照页
     */
    @Bind(R.id.identityBtn)
    private fun toIdentityInfo(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        // Uses the startActivity overload that takes a class, as avatar does, instead of building
        // an Intent.
        startActivity(UploadIdentityActivity::class.java)
    }

    /**
     * 去地址管理页
     */
    @Bind(R.id.addressBtn)
    private fun toAddress(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        startActivity(Intent(context,AddressListActivity::class.java))
    }

    /**
     * 联系客服
     */
    @Bind(R.id.callPlatformService)
    private fun callCustomerService(){
        // Reads the field once into a local so the null check and the call see the same value.
        val phone=mPlatformServicePhone
        if(phone!=null)
            ContactServiceDialog.getInstance(phone,null,false)
                    .show(childFragmentManager,"contactService")
    }


    /**
     * 去订单页
     */
   @Bind(R.id.orderBtn)
   private fun toOrder(){
       if(!UserManager.instance.isLogin()){

           startActivity(Intent(context,LoginActivity::class.java))
           return
       }
       startActivity(Intent(context,OrderListActivity::class.java))
   }

    /**
     * 去待付款订单列表
     */
    @Bind(R.id.unpaidCountLayout)
    private fun toOrderUnpaidStatus(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        // The four status shortcuts all open OrderListActivity with a "position" extra: unpaid 1,
        // unposted 2, unreceived 3, renting 4; toOrder sends no extra.
        startActivity(Intent(context,OrderListActivity::class.java).putExtra("position",1))
    }

    /**
     * 去待发货的订单列表
     */
    @Bind(R.id.unPostCountLayout)
    private fun toOrderUnPostStatus(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        startActivity(Intent(context,OrderListActivity::class.java).putExtra("position",2))
    }

    /**
     * 去待收货的订单列表
     */
    @Bind(R.id.unReceiveCountLayout)
    private fun toOrderUnReceiveStatus(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        startActivity(Intent(context,OrderListActivity::class.java).putExtra("position",3))
    }

    /**
     * 去查看租赁中的订单列表
     */
    @Bind(R.id.rentingCountLayout)
    private fun toOrderRentingStatus(){
        if(!UserManager.instance.isLogin()){
            startActivity(Intent(context,LoginActivity::class.java))
            return
        }
        startActivity(Intent(context,OrderListActivity::class.java).putExtra("position",4))
    }

    /**
     * Caps the badge text at two characters: 10 or more becomes "9+", anything lower, including 0,
     * is shown as is.
     */
    private fun formatOrderCount(value:Int):String{
         return if(value>9) "9+" else value.toString()
    }

    /**
     * Order status names sent with getOrderStatusCount; the response is read through only four
     * counters (unpaid, undelivered, unreceived, renting).
     */
    val mOrderStatusList= arrayListOf("WAITING_PAYMENT"
            ,"WAITING_BUSINESS_DELIVERY"
            ,"WAITING_USER_RECEIVE_CONFIRM"
            ,"WAITING_GIVE_BACK"
            ,"WAITING_CONFIRM_SETTLEMENT"
            ,"WAITING_SETTLEMENT"
            ,"WAITING_SETTLEMENT_PAYMENT"
            ,"SETTLEMENT_RETURN_CONFIRM_PAY"
            ,"ORDER_OVERDUE"
            ,"ORDER_BUYOUT_WAIT_USER_PAY"
            ,"RELET_ORDER_RENTING")

    @Event
    private fun eRefreshPage(event:EventRefreshPage){
        // Pages share EventRefreshPage, so this only reloads when the event names this fragment's
        // class.
        if(event.cla==javaClass)
            requestData()
    }

    /**
     * Keeps the page in step with login state: login enables refresh and loads data, logout
     * disables refresh and clears every user-specific field.
     */
    @Event
    private fun eRefreshUserLoginChanged(event:EventUserLoginChanged){
        if(event.isLogin){
            mRefresh.isEnabled=true
            requestData()
        }else{
            // Disabled first so a pull cannot start requestData while the fields are being
            // cleared; requestData would return early anyway once logged out.
            mRefresh.isEnabled=false
            //重置布局
            mPhone.text=""
            mUnpaidCountLayout.visibility=View.GONE
            mUnPostCountLayout.visibility=View.GONE
            mUnReceiveCountLayout.visibility=View.GONE
            mRentingCountLayout.visibility=View.GONE
            // The total-order layout is hidden along with the four status layouts.
            mAllOrderCountLayout.visibility=View.GONE
            // Clearing the label sends a later tap on toRealnameVerify to its last branch once the
            // user is logged in again.
            mRealname.text=""
        }
    }
}
