/*
 * Holds the string tags for verification-code purposes, plus a runtime-retained VerifyCodeType
 * annotation.
 */
package com.talvaro.rent_funmiao.common.model.bean

class Account {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class VerifyCodeType

    companion object {
        const val VERIFY_CODE_REGISTER = "register"
        const val VERIFY_CODE_LOGIN = "login"
        const val VERIFY_CODE_REALNAME = "realName"
    }
}
