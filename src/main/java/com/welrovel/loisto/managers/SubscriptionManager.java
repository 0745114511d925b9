/*
 * Keeps subscription state: the active flag and expiry timestamp are read from and written to the
 * database manager's settings, and the billing helper, which arrives after construction through
 * setupIAB, is held here. Until setupIAB runs, getIabHelper returns null and isIabSetup returns
 * false; onDestroy stops the helper and drops it. A static helper builds the URI of the store page
 * for managing this app's subscription.
 */
package com.welrovel.loisto.managers;

import android.content.Context;
import android.net.Uri;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.subscriptions.BillingImpl;

public class SubscriptionManager {
    public static final String SKU = "loisto.sub.yearly";

    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private LoistoApplication application;
    private BillingImpl iabHelper;
    private RealmDatabaseManager dbManager;

    /**
     * Fills the SKU and this app's package name into the query of the page link.
     */
    public static Uri getSubscriptionPageUri(Context context) {
        String subscriptionLinkFormat = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
        String subscriptionLink = String.format(subscriptionLinkFormat, SKU, context.getPackageName());
        return Uri.parse(subscriptionLink);
    }

    public void setupIAB(BillingImpl iabHelper) {
        this.iabHelper = iabHelper;
    }

    public SubscriptionManager(LoistoApplication application, RealmDatabaseManager dbManager) {
        this.application = application;
        this.dbManager = dbManager;
    }

    public boolean isSubscriptionExpired() {
        long subscriptionExpiryTimestamp = dbManager.getSettings().getSubscriptionExpiryTimestamp();
        // An expiry of 0 is never treated as expired; any other value counts as expired once the
        // current time is past it.
        return System.currentTimeMillis() > subscriptionExpiryTimestamp && subscriptionExpiryTimestamp != 0;
    }

    public void setSubscriptionActive(boolean isSubscriptionActive) {
        // Reads the settings, changes the flag and saves the changed settings back.
        dbManager.saveSettings(dbManager.getSettings().setSubscriptionActive(isSubscriptionActive));
    }

    public boolean isIabSetup() {
        if (iabHelper != null)
            return iabHelper.getMSetupDone();
        else
            return false;
    }

    public boolean isSubscriptionActive() {
        return dbManager.getSettings().isSubscriptionActive();
    }

    public BillingImpl getIabHelper() {
        return iabHelper;
    }

    /**
     * An error from stop is printed and ignored; the helper is cleared either way, so isIabSetup
     * then returns false.
     */
    public void onDestroy() {
        if (iabHelper != null) {
            try {
                iabHelper.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        iabHelper = null;
    }

    public String getPublicKey() {
        return base64EncodedPublicKey;
    }
}
