/*
 * Holds the three inputs that SubscriptionState.from uses to classify a subscription.
 */
package com.welrovel.loisto.subscriptions

data class SubscriptionValidationData(
    val expiryTimeMillis: Long,
    val paymentState: PaymentState,
    val autoRenewing: Boolean
)
