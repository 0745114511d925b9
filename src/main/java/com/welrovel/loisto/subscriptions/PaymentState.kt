/*
 * Maps integer payment codes to PaymentState values; any unmatched code, such as 5, yields
 * PAYMENT_RECEIVED.
 */
package com.welrovel.loisto.subscriptions

enum class PaymentState(val code: Int) {
    PAYMENT_PENDING(0),
    PAYMENT_RECEIVED(1), ;

    companion object {

        fun from(code: Int): PaymentState {
            return values().firstOrNull { it.code == code } ?: PAYMENT_RECEIVED
        }
    }
}
