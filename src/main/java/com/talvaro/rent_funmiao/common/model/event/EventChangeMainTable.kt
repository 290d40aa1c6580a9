package com.talvaro.rent_funmiao.common.model.event

/**
 * 切换主页table页
 */
data class EventChangeMainTable(val indexViewId: Int)
