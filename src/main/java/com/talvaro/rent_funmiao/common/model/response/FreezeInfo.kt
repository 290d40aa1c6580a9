package com.talvaro.rent_funmiao.common.model.response

/**
 * 设备冻结信息
 */
data class FreezeInfo(
    /** 状态 0-成功冻结 1-已在冻结中*/
    val code: Int,
    val msg: String,
    /** 释放冻结资金的时间 */
    val data: String?
)
