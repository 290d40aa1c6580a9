/*
 * Reads an Alipay auth result map: resultStatus directly, and authCode from the auth_code pair of
 * the &-separated result string. A null map leaves both null.
 */
package com.talvaro.rent_funmiao.common.model.bean

/**
 * 支付宝授权结果,resultStatus为结果码,authCode取自result中的auth_code
 *
 * @param removeBrackets 为true时去掉值两端的大括号
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    var authCode: String? = null

    init {
        rawResult?.get("result")?.split("&")?.forEach {
            if (it.startsWith("auth_code=")) {
                val value = it.substring("auth_code=".length)
                // With removeBrackets, the pair auth_code={ab} gives ab; a later auth_code pair
                // overwrites an earlier one.
                authCode = if (removeBrackets) value.removePrefix("{").removeSuffix("}") else value
            }
        }
    }
}
