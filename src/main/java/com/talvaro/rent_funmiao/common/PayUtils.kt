/*
 * Starts an Alipay payment and reports the outcome. payByAlipay runs PayTask.payV2 on
 * ThreadPoolManager.sQuickPool, then posts the result back to the activity's UI thread. There, a
 * resultStatus of 9000 shows a success toast and calls back true, and 6001 shows a cancel toast
 * and calls back false.
 */
package com.talvaro.rent_funmiao.common

import android.app.Activity
import com.melrono.app.task.ThreadPoolManager
import com.melrono.utils.N

class PayUtils private constructor() {
    companion object {
        /**
         * 调起支付宝支付
         * @param payCommand 来自服务器端请求支付的返回内容
         * @param activity 当前的activity
         * @param callback callback(支付状态)
         */
        fun payByAlipay(payCommand: String, activity: Activity, callback: (Boolean) -> (Unit)) {
            // The pool thread keeps the payV2 call off the UI thread; the activity passed in must
            // stay valid until the result is posted back.
            ThreadPoolManager.sQuickPool.execute(object:Runnable{
                override fun run(){
                    val payTask=com.alipay.sdk.app.PayTask(activity)
                    val result=payTask.payV2(payCommand,true)
                    // Toasts and the callback run on the UI thread, so the callback may update
                    // views directly.
                    activity.runOnUiThread(object:Runnable{
                        override fun run() {
                            if (result["resultStatus"]!=null)
                                when (result["resultStatus"]) {
                                    "9000" -> {
                                        N.showLong("支付成功")
                                        callback.invoke(true)
                                    }
                                    "6001" -> {
                                        N.showShort("取消支付")
                                        callback.invoke(false)
                                    }
                                }
                        }
                    })
                }
            })
        }
    }
}
