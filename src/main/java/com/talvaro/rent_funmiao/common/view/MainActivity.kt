/*
 * Main screen that hosts four tab fragments in a ViewPager kept in step with the bottomLine radio
 * group, and on start runs a fixed chain of steps: alreadyPrepared, then requestNotifyPermission,
 * then init, then checkForceUpdate, then requestUpdate. The force-update reply sets mForceUpdate,
 * which the later update dialog reads to decide whether it may be dismissed. When Android O or
 * later has not granted install permission, the version info is kept in mResponseVersion and the
 * update resumes in onActivityResult. Tab changes can also arrive as EventChangeMainTable events
 * from elsewhere.
 */
package com.talvaro.rent_funmiao.common.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log

import com.melrono.adapter.CommonFragmentViewPagerAdapter
import com.melrono.annotation.ContentView
import com.melrono.annotation.Event
import com.melrono.app.EventObserver
import com.melrono.app.FastDialog
import com.melrono.app.module.FastActivity
import com.melrono.db.SaveUtil
import com.melrono.net.Request
import com.melrono.net.listener.SimpleListener
import com.melrono.utils.N
import com.melrono.utils.Utils
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.UpdateService
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.PrivacyAndServerDialog
import com.talvaro.rent_funmiao.common.model.ProductInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventChangeMainTable
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseForceUpdate
import com.talvaro.rent_funmiao.common.model.response.ResponseVersionInfo
import com.talvaro.rent_funmiao.common.model.response.UpdateData
import com.talvaro.rent_funmiao.common.model.response.UpdateResponse
import com.talvaro.rent_funmiao.installment.fragment.InstallmentIndexFragment
import com.talvaro.rent_funmiao.person.fragment.MeFragment
import com.talvaro.rent_funmiao.product.fragment.IndexFragment
import com.talvaro.rent_funmiao.product.fragment.SortFragment
import kotlinx.android.synthetic.main.act_main.*

/**
 * 应用入口，隐私条例等只需申请
 */
@ContentView(R.layout.act_main)
class MainActivity : FastActivity(){
    companion object {
        val TAG=MainActivity::class.java.name
        /**
         * Preference key for the first-launch flag: the privacy dialog shows whenever it reads
         * false, which includes when it was never written.
         */
        const val SP_BOOL_FIRST_LAUNCHER="firstLaunch"
        /**
         * Request codes passed to startActivityForResult; onActivityResult acts only on
         * REQ_INSTALL_PERMISSION, so the notification settings result is ignored.
         */
        const val REQ_INSTALL_PERMISSION=1//请求安装权限
        const val REQ_NOTIFY_PERMISSION=2//请求推送通知权限
    }

    // True during the 2000 ms window after a first back press; a second press inside it really
    // exits.
    private var isBacking=false
    private val mProductModel= ProductInterface_G(moduleLife)
    // Set only in requestUpdate when install permission is missing, and read with !! in
    // onActivityResult, so it must be filled before the settings screen is opened.
    private var mResponseVersion:ResponseVersionInfo?=null//需要安装新版但还未给全的版本信息
    // Filled by the force-update reply before requestUpdate runs; true makes the update dialog
    // non-dismissible.
    private var mForceUpdate=false

    override fun alreadyPrepared() {
        // The dialog is shown non-cancelable, but the chain below still runs at once rather than
        // waiting for it to close.
        if(!SaveUtil.getFromSp(this,SP_BOOL_FIRST_LAUNCHER,false)){
            val frag=PrivacyAndServerDialog()
            frag.isCancelable=false
            frag.show(supportFragmentManager,"PrivacyAndServer")
        }
        requestNotifyPermission()
    }

    /**
     * 请求通知栏权限
     */
    private fun requestNotifyPermission(){
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            N.showLong("请给予通知栏推送权限以获取更好的服务")
            val intent= Intent()
            when {
                // The O+ notification-settings screen is preferred and the app details screen is
                // the fallback; if neither intent resolves, the action stays empty and only a log
                // line is written.
                Utils.checkIntentValid(this, Settings.ACTION_APP_NOTIFICATION_SETTINGS) && Build.VERSION.SDK_INT>= Build.VERSION_CODES.O ->{
                    intent.action=Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE,packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID,"miscellaneous")
                    intent.putExtra("app_package",packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                }
                Utils.checkIntentValid(this, Settings.ACTION_APPLICATION_DETAILS_SETTINGS) ->{
                    intent.action=Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data=Uri.parse("package:$packageName")
                }
            }
            if(!TextUtils.isEmpty(intent.action)){
                startActivityForResult(intent, REQ_NOTIFY_PERMISSION)
            }else{
                Log.d(TAG,"没有找到合适的通知栏权限申请")
            }
        }else{
            Log.d(TAG,"已拥有通知栏权限")
        }
        // Called on every branch, so the tabs are built without waiting for the user to return
        // from settings.
        init()
    }

    private fun init(){
        val list=ArrayList<Pair<String,Fragment>>().apply {
            add(Pair.create("首页",IndexFragment()))
            add(Pair.create("分期",InstallmentIndexFragment()))
            add(Pair.create("分类",SortFragment()))
            add(Pair.create("我的",MeFragment()))
        }
        // With four pages a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit=list.size
        viewPager.adapter=CommonFragmentViewPagerAdapter(supportFragmentManager,list)
        // Swiping checks the matching radio button, and checking a button moves the pager. Both
        // when blocks must use the same index-to-id mapping, or the two will drift apart.
        viewPager.addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                when(position){
                    0->bottomLine.check(R.id.home)
                    1->bottomLine.check(R.id.installment)
                    2->bottomLine.check(R.id.sort)
                    3->{
                        bottomLine.check(R.id.me)
                        // Fires on every arrival at page 3, whether by swipe, tab click or event,
                        // so MeFragment is asked to refresh each time.
                        EventObserver.getInstance().sendEvent(this@MainActivity,EventRefreshPage(MeFragment::class.java))
                    }
                    else-> Log.d(TAG,"一个不存在的主页面滑动:$position")
                }
            }
        })
        // Jumps without scrolling animation so that passing pages in between are not selected
        // along the way.
        bottomLine.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.home->viewPager.setCurrentItem(0,false)
                R.id.installment->viewPager.setCurrentItem(1,false)
                R.id.sort->viewPager.setCurrentItem(2,false)
                R.id.me->viewPager.setCurrentItem(3,false)
                else-> Log.d(TAG,"点击了一个不存在的主页tab:$checkedId")
            }
        }
        // Update checking starts only after the UI is wired, so the update dialog has a fragment
        // manager to show in.
        checkForceUpdate()
    }

    /**
     * 优先检查强制更新
     */
    private fun checkForceUpdate(){
        mProductModel.checkForceUpdate(43,object :DataListener<ResponseForceUpdate>(){
            override fun onDataListener(r: Request, raw: Response<ResponseForceUpdate>, data: ResponseForceUpdate?) {
                // Must be set before requestUpdate, because startInstallNewVersionService reads it
                // when building the dialog.
                mForceUpdate=data!!.update
                requestUpdate()
            }
        })
    }

    private fun requestUpdate(){
        mProductModel.genGetMyVersionInfoRequest(object :SimpleListener<UpdateResponse<UpdateData>>(){
            // Logs the raw version JSON before it is parsed.
            override fun onTranslateJson(r: Request, json: String) {
                super.onTranslateJson(r, json)
                Log.d(TAG,"version check:$json")
            }

            override fun onResponseListener(r: Request, result: UpdateResponse<UpdateData>?) {
                // A null result or a failed check ends the flow with no dialog.
                if(result==null) return
                if(result.success && result.data!=null && result.data.checkVersion()){
                    val app=result.data.app
                    val url=result.data.version.downloadUrl
                    // On O+ without install permission, the details are stored and the
                    // unknown-sources settings screen is opened; the flow then returns and resumes
                    // in onActivityResult.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){//检查是否有安装未知来源应用权限
                        if(!packageManager.canRequestPackageInstalls()) {
                            mResponseVersion=ResponseVersionInfo().apply {
                                version=result.data.version.versionStr
                                name=app.appName
                                installUrl=url
                            }
                            //申请安装未知来源应用现实
                            startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQ_INSTALL_PERMISSION)
                            return
                        }
                    }
                    // Reached below O, or when install permission is already held.
                    startInstallNewVersionService(result.data.version.versionStr,app.appName,url)
                }
            }
        }).setUseFactory(false).setCustomRootAddress("").setAcceptGlobalCallback(false).start()
    }

    /**
     * 开始安装
     */
    private fun startInstallNewVersionService(version:String,name:String,url:String){
        //弹出更新窗口并更新
        val dialog= FastDialog.showMessageDialog("有更新，是否立即升级",!mForceUpdate)
        // Example: with mForceUpdate true, both the message dialog and the fragment are
        // non-cancelable, so the user can only accept.
        dialog.isCancelable=!mForceUpdate
        // On confirm, passes the version, name and URL to UpdateService under these extra keys;
        // the service must read the same keys.
        dialog.show(supportFragmentManager,{ _, _ ->
            val intent=Intent(this,UpdateService::class.java)
            intent.putExtra("newVersion",version)
            intent.putExtra("name",name)
            intent.putExtra("updateUrl",url)
            startService(intent)
        })
    }

    // Event handler that switches tabs by checking a radio button; the check listener in init then
    // moves the pager. Unknown ids are only logged.
    @Event
    private fun eChangeTab(e:EventChangeMainTable){
        when(e.indexViewId){
            R.id.home->bottomLine.check(R.id.home)
            R.id.installment->bottomLine.check(R.id.installment)
            R.id.sort->bottomLine.check(R.id.sort)
            R.id.me->bottomLine.check(R.id.me)
            else-> Log.d(TAG,"错误的主页面变更广播:${e.indexViewId}")
        }
    }

    // First press sets isBacking and shows a toast; a second press within 2000 ms runs the normal
    // back handling.
    override fun onBackPressed() {
        if(isBacking){
            super.onBackPressed()
        }else{
            isBacking=true
            N.showShort("再按一次退出")
            // The reset is posted through the pager's handler, so it runs on the main thread after
            // the delay.
            viewPager.postDelayed({ isBacking=false },2000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Permission is checked again because the user may leave settings without granting it;
        // below O nothing happens here.
        if(requestCode== REQ_INSTALL_PERMISSION){
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                if(packageManager.canRequestPackageInstalls()){
                    // Resumes the install with the details saved in requestUpdate.
                    startInstallNewVersionService(mResponseVersion!!.version,mResponseVersion!!.name,mResponseVersion!!.installUrl)
                }else{
                    N.showLong("请给与自动更新的权限以获取最新版")
                }
            }
        }
    }
}
