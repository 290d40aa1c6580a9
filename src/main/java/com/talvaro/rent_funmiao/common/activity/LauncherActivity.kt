/*
 * Splash screen that opens the main screen after a delay and adds the guide on the first launch
 * when no user is logged in. The task runs on ThreadPoolManager.sQuickPool. It reads and clears
 * the first-launch flag, then passes the flag to a step on ThreadType.MAIN, with setDelay(3000)
 * set on the chain. That step starts the next screens and finishes this one. The task launcher is
 * built with mModuleLife, whose flag is set to 1 in onCreate and to 2 in onDestroy.
 */
package com.talvaro.rent_funmiao.common.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.melrono.app.module.ModuleLife
import com.melrono.app.task.NoParamAction
import com.melrono.app.task.NoReturnAction
import com.melrono.app.task.Task
import com.melrono.app.task.TaskLauncher
import com.melrono.app.task.ThreadPoolManager
import com.melrono.app.task.ThreadType
import com.melrono.db.SaveUtil
import com.melrono.utils.StatusBarUtils
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.umeng.analytics.MobclickAgent

class LauncherActivity:AppCompatActivity(){
    companion object{
        const val SP_BOOL_FIRST_LAUNCHER = "firstLauncher"
    }

    private val mModuleLife: ModuleLife = ModuleLife()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mModuleLife.flag = 1
        setContentView(R.layout.act_launcher)
        StatusBarUtils.fullScreen(this,true)

        val taskLauncher = TaskLauncher.Builder(mModuleLife, ThreadPoolManager.sQuickPool).build()
        val task = Task.begin(object : NoParamAction<Boolean>() {
            override fun executeAdapt(): Boolean {
                // The read must come before the write. The default true is returned only while the
                // key is absent, so the first launch yields true and every later launch yields
                // false.
                val firstLauncher = SaveUtil.getFromSp(this@LauncherActivity, SP_BOOL_FIRST_LAUNCHER, true)
                SaveUtil.saveToSp(this@LauncherActivity, SP_BOOL_FIRST_LAUNCHER, false)
                return firstLauncher
            }
        }).next(object : NoReturnAction<Boolean>() {
            override fun executeAdapt(firstLauncher: Boolean) {
                startNextActivity(firstLauncher)
            }
        }, ThreadType.MAIN).setDelay(3000)
        taskLauncher.startTask(task)
    }

    private fun startNextActivity(firstLauncher:Boolean){
        // A logged-in user skips the guide even on a first launch. The flag is already cleared by
        // this point, so the guide never appears for that install.
        if(UserManager.instance.isLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
        }else if (firstLauncher){
            val homeIntent = Intent(this, MainActivity::class.java)
            val guideIntent = Intent(this, GuideActivity::class.java)
            // The last intent ends up on top, so the guide shows first and finishing it leaves
            // MainActivity.
            startActivities(arrayOf(homeIntent,guideIntent))
        }else{
            startActivity(Intent(this,MainActivity::class.java))
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the MobclickAgent.onPause call below so Umeng can record sessions.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModuleLife.flag = 2
    }
}
