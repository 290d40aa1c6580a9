package com.talvaro.rent_funmiao.app

import com.melrono.net.exception.NetException

/**
 * 服务器Code值异常
 */
open class SessionException(val code:Int,message:String):NetException(message) {
}
