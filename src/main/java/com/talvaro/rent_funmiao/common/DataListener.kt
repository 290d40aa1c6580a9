/*
 * Unwraps the Response envelope before the caller sees it. A null result, a code other than
 * AppGlobalListener.CODE_SUCCESS, or null data when canEmpty is false goes to onErrorListener as
 * EmptyException or SessionException. Otherwise onDataListener receives the request, the raw
 * response and its data.
 */
package com.talvaro.rent_funmiao.common

import com.melrono.annotation.NetCallback
import com.melrono.net.Request
import com.melrono.net.listener.SimpleListener
import com.talvaro.rent_funmiao.app.AppGlobalListener
import com.talvaro.rent_funmiao.app.EmptyException
import com.talvaro.rent_funmiao.app.SessionException
import com.talvaro.rent_funmiao.common.model.response.Response

/**
 * 我们请求回来的数据都在Response的data变量中,该监听器先确认了Code值正确后再将数据提交给使用者
 */
@NetCallback("onDataListener")
abstract class DataListener<T>(private val canEmpty:Boolean=false):SimpleListener<Response<T>>() {

    override fun onResponseListener(r: Request, result: Response<T>?) {
        if(result==null)
            onErrorListener(r,EmptyException())
        else if(result.code!= AppGlobalListener.CODE_SUCCESS)
            onErrorListener(r,SessionException(result.code,result.msg))
        else if(result.data==null&&!canEmpty)
            onErrorListener(r,EmptyException())
        else
            onDataListener(r,result,result.data)
        // onComplete runs after both the error paths and the data path, so subclasses can put
        // shared cleanup there.
        onComplete()
    }

    abstract fun onDataListener(r:Request,raw:Response<T>,data:T?)

    open fun onComplete(){

    }
}
