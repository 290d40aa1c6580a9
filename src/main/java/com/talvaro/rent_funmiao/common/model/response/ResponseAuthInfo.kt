/*
 * Authorization result for a partner order, with a callback URL and a status code.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseAuthInfo(
        val partnerOrderId:String,
        val notifyUrl:String,
        val status:Int
){
        /**
         * Values for status: 0 through 2 track progress to success, while 3 and 4 both mark
         * failure.
         */
        companion object{
                const val STATUS_UNAUTH = 0
                const val STATUS_AUTHING = 1
                const val STATUS_SUCCESS = 2
                const val STATUS_FAIL = 3
                const val STATUS_FAIL_THREE_ELEMENT_INCONFORMITY = 4
        }
}
