package com.talvaro.rent_funmiao.common.model.event

/**
 * 刷新界面
 */
data class EventRefreshPage(val cla: Class<*>)
