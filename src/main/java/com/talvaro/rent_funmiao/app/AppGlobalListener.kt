/*
 * Global network listener; CODE_SUCCESS is the code the server sends for a successful request.
 */
package com.talvaro.rent_funmiao.app

import com.melrono.net.listener.GlobalListener

/**
 * 全局网络回调,服务器以code值表示请求结果
 */
class AppGlobalListener:GlobalListener() {

    companion object {
        /**
         * 服务器成功code值
         */
        const val CODE_SUCCESS=200
    }
}
