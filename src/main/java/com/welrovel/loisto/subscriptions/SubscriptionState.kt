/*
 * Classifies a subscription from its expiry time, payment state and auto-renew flag, measured
 * against a clock value the caller passes in.
 */
package com.welrovel.loisto.subscriptions

import com.welrovel.loisto.subscriptions.PaymentState.PAYMENT_PENDING
import com.welrovel.loisto.subscriptions.PaymentState.PAYMENT_RECEIVED

enum class SubscriptionState {
    ACTIVE,
    CANCELLED,
    IN_GRACE_PERIOD,
    ON_HOLD,
    PAUSED,
    EXPIRED;

    companion object {

        fun from(currentTimeMillis: Long, data: SubscriptionValidationData): SubscriptionState {
            // Expiry strictly after now: received and not renewing is CANCELLED, pending and
            // renewing is IN_GRACE_PERIOD, anything else ACTIVE. Expiry equal to now counts as
            // expired: pending and renewing is ON_HOLD, received and renewing is PAUSED, anything
            // else EXPIRED.
            return if (data.expiryTimeMillis > currentTimeMillis) {
                when {
                    data.paymentState == PAYMENT_RECEIVED && !data.autoRenewing -> CANCELLED
                    data.paymentState == PAYMENT_PENDING && data.autoRenewing -> IN_GRACE_PERIOD
                    else -> ACTIVE
                }
            } else {
                when {
                    data.paymentState == PAYMENT_PENDING && data.autoRenewing -> ON_HOLD
                    data.paymentState == PAYMENT_RECEIVED && data.autoRenewing -> PAUSED
                    else -> EXPIRED
                }
            }
        }
    }
}
