/*
 * An ApiException that also carries a SubscriptionState alongside its code and message.
 */
package com.welrovel.loisto.subscriptions

import com.welrovel.loisto.exceptions.ApiException

class SubscriptionValidationException(
    code: Int,
    message: String,
    val subscriptionState: SubscriptionState
) : ApiException(code, message)
