/*
 * Checks whether the app may post notifications and, if not, sends the user to a system settings
 * screen to turn them on. requestNotifyPermission returns true when notifications are already
 * enabled. Otherwise it shows a toast and builds an intent for the app's notification settings on
 * API 26 and later, falling back to the app details page. It starts that intent for result under
 * MainActivity.REQ_NOTIFY_PERMISSION and returns false.
 */
package com.talvaro.rent_funmiao.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import android.util.Log
import com.melrono.utils.N
import com.talvaro.rent_funmiao.common.view.MainActivity

class Utils private constructor() {
    companion object {
        /**
         * 请求通知栏权限
         * @return 如果没有返回false
         */
        private fun requestNotifyPermission(activity: Activity): Boolean {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                N.showLong("请给予通知栏推送权限以获取更好的服务")
                val intent = Intent()
                // Both conditions must hold: a resolvable notification-settings action and API
                // level 26 or higher; otherwise the details-page action is tried.
                if (com.melrono.utils.Utils.checkIntentValid(activity, Settings.ACTION_APP_NOTIFICATION_SETTINGS) && Build.VERSION.SDK_INT >= 26) {
                    //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "miscellaneous")
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                } else if (com.melrono.utils.Utils.checkIntentValid(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // The details screen is chosen by a package: URI, for example
                    // package:com.example.app, rather than by extras.
                    intent.data = Uri.parse("package:" + activity.packageName)
                }
                // An empty action means neither settings screen could be resolved, so nothing is
                // started and only a log line is written.
                if (!TextUtils.isEmpty(intent.action))
                    // REQ_NOTIFY_PERMISSION lets the activity recognise the return in onActivityResult.
                    activity.startActivityForResult(intent, MainActivity.REQ_NOTIFY_PERMISSION)
                else
                    Log.d(MainActivity.TAG, "没有找到合适的通知栏权限申请")
                // false is returned even when a settings screen was opened, because notifications
                // are not yet enabled at this point.
                return false
            } else {
                Log.d(MainActivity.TAG, "已拥有通知栏权限")
                return true
            }
        }
    }
}
