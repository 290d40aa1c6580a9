/*
 * User row stored in a table whose primary key dbId defaults to the fixed value 1.
 */
package com.talvaro.rent_funmiao.common.model.table

import com.melrono.annotation.Database
import com.google.gson.annotations.SerializedName

data class User(
    @Database(keyPrimary = true)
    val dbId: Int = 1,
    @SerializedName("appUid")
    var id: String = "",
    var token: String = "",
    var telephone: String? = "",
    var isAuth: Int = 0
)
