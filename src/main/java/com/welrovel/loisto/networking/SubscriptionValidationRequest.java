package com.welrovel.loisto.networking;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for subscription validation: subscription id, receipt token and package name,
 * written under hyphenated keys from SerializedName. It has no getters or setters, so its values
 * are fixed at construction.
 */
public class SubscriptionValidationRequest {

    @SerializedName("subscription-id")
    private String subscriptionId;
    @SerializedName("receipt-token")
    private String receiptToken;
    @SerializedName("package-name")
    private String packageName;

    public SubscriptionValidationRequest(String subscriptionId, String receiptToken, String packageName) {
        this.subscriptionId = subscriptionId;
        this.receiptToken = receiptToken;
        this.packageName = packageName;
    }
}
