/*
 * Holds the order status codes as string constants and turns them into Chinese display labels.
 * formatStatus matches a server status string against those constants and returns a label, falling
 * back to a logged unknown label. formatInstallStatus does the same for integer codes 1 to 18.
 * Both are plain lookups in the companion object, so callers use Order.formatStatus(...) without
 * creating an Order, and no state is shared.
 */
package com.talvaro.rent_funmiao.common.model.response

class Order {
    /**
     * The constants live in the companion so they act as static values; Order instances carry no
     * fields.
     */
    companion object {
        const val ORDER_STATUS_INSTALL_ALL = "ALL_ORDER"
        const val ORDER_STATUS_INSTALL_UNPAY = "WAIT_USER_PAY"
        const val ORDER_STATUS_INSTALL_WAIT_PAY = "USER_ORDER_PAYING"
        const val ORDER_STATUS_PAY_OVERTIME = "USER_OVERTIME_PAYMENT_CLOSED"
        const val ORDER_STATUS_UNPAID = "WAITING_PAYMENT"
        const val ORDER_STATUS_SETTLEMENT_PAYMENT = "WAITING_SETTLEMENT_PAYMENT"
        const val ORDER_STATUS_UNDELIVERED = "WAITING_BUSINESS_DELIVERY"
        const val ORDER_STATUS_UNRECEIVED = "WAITING_USER_RECEIVE_CONFIRM"
        const val ORDER_STATUS_RENTING = "WAITING_GIVE_BACK"
        const val ORDER_STATUS_INSTALL_DELIVERYING = "WAIT_USER_RECEIVE_CONFIRM"
        const val ORDER_STATUS_INSTALL_RECEIVED = "WAIT_USER_EVALUATE"
        const val ORDER_STATUS_OVERDUE = "ORDER_OVERDUE"
        const val ORDER_STATUS_OVERUE2 = "ORDER_VERDUE"
        const val ORDER_STATUS_CLOSED = "USER_CANCELED_CLOSED"
        const val ORDER_STATUS_CHECK_CREDIT = "WAIT_INFOMATION_CHECK"
        const val ORDER_STATUS_SETTLEMENT_CONFIRM = "WAITING_CONFIRM_SETTLEMENT"
        const val ORDER_STATUS_SETTLMENT_RECEIVING = "WAITING_BUSINESS_RECEIVE_CONFIRM"
        const val ORDER_STATUS_RETURN_CONFIRM = "SETTLEMENT_RETURN_CONFIRM_PAY"
        const val ORDER_STATUS_SETTLEMENT_START = "WAITING_SETTLEMENT"
        const val ORDER_STATUS_COMPLETE = "ORDER_FINISH"
        const val ORDER_STATUS_APPLY_BUYOUT = "ORDER_BUYOUT_WAII_BUS_CONFITM"
        const val ORDER_STATUS_INSTALL_USER_REFUNDING = "WAIT_BUSINESS_REFUND_BEFORE_DELIVERY"
        const val ORDER_STATUS_BUYOUT_UNPAID = "ORDER_BUYOUT_WAIT_USER_PAY"

        /**
         * These are the closing and renewal states, and formatStatus gives each of them its own
         * label.
         */
        const val ORDER_PLATFORM_CLOSE = "PLATFORM_CLOSE_ORDER"
        const val ORDER_RENEWAL = "RELET_ORDER_RENTING"
        const val ORDER_REFUND_CLOSE = "BUSINESS_REFUND_CLOSE_ORDER"

        /**
         * This holds the same string as ORDER_STATUS_UNDELIVERED, so formatStatus labels it 待发货
         * through that branch.
         */
        const val ORDER_STATUS_INSTALL_UNDELIVERY = "WAITING_BUSINESS_DELIVERY"//待发货
        const val ORDER_STATUS_INSTALL_WAIT_EVALUATE = "WAITING_USER_EVALUATE"//待评价
        const val ORDER_STATUS_INSTALL_AFTER_SALE = "REFUND_OR_AFTER_SALE"//售后
        const val ORDER_STATUS_INSTALL_REFUNDED = "BUSINESS_REFUND_FINISH"//退款完成
        /**
         * Branches are picked by string equality, and a status matching no branch, null included,
         * goes to else. Constants such as ORDER_STATUS_INSTALL_ALL or ORDER_STATUS_RETURN_CONFIRM
         * have no branch, so they come back as 未知状态.
         */
        fun formatStatus(status: String?): String {
            return when (status) {
                ORDER_STATUS_UNPAID -> "待支付"
                ORDER_STATUS_UNDELIVERED -> "待发货"
                ORDER_STATUS_UNRECEIVED -> "待收货"
                ORDER_STATUS_RENTING -> "租赁中"
                ORDER_STATUS_COMPLETE -> "订单完成"
                // Both overdue spellings share one label.
                ORDER_STATUS_OVERDUE, ORDER_STATUS_OVERUE2 -> "已逾期"
                ORDER_STATUS_PAY_OVERTIME -> "支付超时取消"
                ORDER_STATUS_INSTALL_WAIT_EVALUATE -> "待用户评价"
                ORDER_STATUS_INSTALL_WAIT_PAY -> "待支付"
                ORDER_STATUS_CLOSED -> "用户取消订单"
                ORDER_STATUS_INSTALL_USER_REFUNDING -> "用户申请退款"
                ORDER_PLATFORM_CLOSE -> "平台关闭订单"
                ORDER_REFUND_CLOSE -> "商家关闭订单并退款"
                ORDER_STATUS_SETTLEMENT_PAYMENT -> "待用户支付结算单"
                ORDER_STATUS_INSTALL_REFUNDED -> "退款完成"
                // The credit-check state shows the same 待发货 label as the undelivered state.
                ORDER_STATUS_CHECK_CREDIT -> "待发货"
                ORDER_STATUS_SETTLMENT_RECEIVING -> "待商家出具结算单"
                ORDER_RENEWAL -> "续租中"
                ORDER_STATUS_BUYOUT_UNPAID -> "买断待支付"
                ORDER_STATUS_APPLY_BUYOUT->"申请买断待商家确认"
                // This shares its label with ORDER_STATUS_SETTLMENT_RECEIVING.
                ORDER_STATUS_SETTLEMENT_START->"待商家出具结算单"
                else -> {
                    // The unmatched value is written to standard output before the fallback label
                    // is returned; for null it prints the text null.
                    println("奇怪的订单状态$status")
                    "未知状态"
                }
            }
        }

        /**
         * Maps integer codes 1 to 18 to labels; 0, negatives and anything above 18 return 状态异常.
         */
        fun formatInstallStatus(status: Int): String {
            return when (status) {
                1 -> "待支付"
                2 -> "用户取消订单"
                3 -> "用户超时关单"
                4 -> "用户支付失败"
                5 -> "待商家发货"
                6 -> "商家在发货之前关闭订单并退款"
                7 -> "平台关闭订单,在发货之前"
                8 -> "待用户确认收货"
                9 -> "用户申请退款"
                10 -> "退款完成"
                11 -> "商家主动关闭订单并退款"
                12 -> "待用户评价"
                13 -> "订单完结"
                14 -> "用户申请退货"
                15 -> "商家拒绝退款"
                16 -> "同意退款,待用户填写退款订单号"
                17 -> "填写退款订单号完成,退货中"
                18 -> "退货完成"
                else -> "状态异常"
            }
        }
    }
}
