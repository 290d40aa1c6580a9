/*
 * Describes one option group: a typed list of values plus a mutable index of the chosen value,
 * which defaults to 0, the first entry.
 */
package com.talvaro.rent_funmiao.common.model.bean

import android.support.annotation.IntDef

data class SpecItem(
    val id: Int,
    val title: String,
    @SpecType
    val type: Int,
    val values: List<SpecValueItem>,
    var selectPosition: Int = 0
) {

    /**
     * Limits SpecType values to the five constants below for lint checks; RUNTIME retention keeps
     * the annotation visible to reflection.
     */
    @IntDef(TYPE_SPEC, TYPE_RENT_LENGTH, TYPE_START_RENT, TYPE_SERVICE, TYPE_HB_INSTALL)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SpecType

    companion object {
        const val TYPE_SPEC = 1; // 规格
        const val TYPE_RENT_LENGTH = 2; // 租期
        const val TYPE_START_RENT = 3; // 起租数量
        const val TYPE_SERVICE = 4; // 增值服务
        const val TYPE_HB_INSTALL = 5;
    }

}
