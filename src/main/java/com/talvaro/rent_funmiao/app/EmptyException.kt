package com.talvaro.rent_funmiao.app

import com.melrono.net.exception.NetException

/**
 * 服务器没有返回数据(响应体或data为空)
 */
class EmptyException:NetException("暂无数据") {
}
