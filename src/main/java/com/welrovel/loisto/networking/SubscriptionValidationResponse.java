package com.welrovel.loisto.networking;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to subscription validation: an access token, the expiry time from expiry-time-millis, an
 * auto-renewing flag and an integer payment state. SerializedName maps each hyphenated key to a
 * camelCase field.
 */
public class SubscriptionValidationResponse {

    @SerializedName("access-token")
    private String accessToken;
    @SerializedName("expiry-time-millis")
    private long expiryTimeMillis;
    @SerializedName("auto-renewing")
    private boolean autoRenewing;
    @SerializedName("payment-state")
    private int paymentState;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public int getPaymentState() {
        return paymentState;
    }
}
