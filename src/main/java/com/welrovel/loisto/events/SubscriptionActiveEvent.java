/*
 * Carries the subscription state and its purchase token. The fields are not final, but with no
 * setters they keep their constructor values.
 */
package com.welrovel.loisto.events;

public class SubscriptionActiveEvent {
    private boolean isActive;
    private String purchaseToken;

    public SubscriptionActiveEvent(boolean active, String purchaseToken) {
        this.isActive = active;
        this.purchaseToken = purchaseToken;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
