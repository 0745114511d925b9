// Stand-in for the Play Store's purchase records: the purchases the stand-in billing service holds (none unless a test adds one).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Package-private: only code in this package (a test helper) can add purchases. */
final class BillingService {

    static final List<Purchase> purchases = new ArrayList<>();

    private BillingService() {
    }
}
