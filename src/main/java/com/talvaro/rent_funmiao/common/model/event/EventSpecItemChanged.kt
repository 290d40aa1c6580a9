package com.talvaro.rent_funmiao.common.model.event

/**
 * 选中的规格改变
 */
class EventSpecItemChanged()
