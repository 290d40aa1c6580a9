package com.talvaro.rent_funmiao.common.model.event

/**
 * 登录状态的改变通知
 */
data class EventUserLoginChanged(val isLogin: Boolean)
