package com.android.billingclient.api;

import java.util.Collections;

/** Test code only: makes the stand-in billing service hold a paid yearly subscription. */
public final class TestPurchases {

    public static final String YEARLY = "loisto.sub.yearly";

    private TestPurchases() {
    }

    /** Adds a PURCHASED, unacknowledged "loisto.sub.yearly" subscription with the given token. */
    public static void addYearlySubscription(String purchaseToken) {
        BillingService.purchases.add(new Purchase(BillingClient.ProductType.SUBS,
                Collections.singletonList(YEARLY), purchaseToken, Purchase.PurchaseState.PURCHASED));
    }

    public static void clear() {
        BillingService.purchases.clear();
    }
}
