/*
 * Table row for one saved search text, keyed by an autoincrementing primary id.
 */
package com.talvaro.rent_funmiao.common.model.table

import com.melrono.annotation.Database

data class SearchHistory(
    @Database(autoincrement = true, keyPrimary = true)
    var id: Int = 0,
    val text: String = ""
)
