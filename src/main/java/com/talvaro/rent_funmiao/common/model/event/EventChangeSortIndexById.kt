package com.talvaro.rent_funmiao.common.model.event

/**
 * 按销售类型和id切换排序
 */
data class EventChangeSortIndexById(val sellType: Int, val id: Int)
