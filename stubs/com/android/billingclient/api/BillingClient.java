// Stand-in for Google Play Billing's BillingClient: a local billing service that holds no purchases unless a test adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Records nothing in this stub, where the real builder keeps the setting for pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * The context is ignored here; the real builder keeps it to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** Connects on the next turn of the main looper, unless the connection is ended first. */
    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTING;
        // Setup here always ends with OK on the next main-looper turn, and
        // onBillingServiceDisconnected is never called. The real client binds to the Play Store
        // service and can fail to connect or lose the connection.
        mainHandler.post(() -> {
            if (connectionState != ConnectionState.CONNECTING)
                return;
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    /** Answers the service's purchases of the asked product type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = connectedResult();
        List<Purchase> purchases = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (Purchase purchase : BillingService.purchases) {
                if (purchase.productType.equals(params.productType))
                    purchases.add(purchase);
            }
        }
        deliver(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /** Answers details for each asked product; a subscription gets one offer with its token. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        BillingResult result = connectedResult();
        List<ProductDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        deliver(() -> listener.onProductDetailsResponse(result, details));
    }

    /**
     * Starts the purchase flow. There is no store to pay in, so the flow always ends without a
     * purchase: the listener gets USER_CANCELED and no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = connectedResult();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            deliver(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase flow closed without payment"),
                    null));
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        BillingResult connected = connectedResult();
        BillingResult result = connected;
        if (connected.getResponseCode() == BillingResponseCode.OK) {
            Purchase owned = null;
            for (Purchase purchase : BillingService.purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken))
                    owned = purchase;
            }
            if (owned == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
            } else {
                owned.acknowledged = true;
            }
        }
        BillingResult answer = result;
        deliver(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private BillingResult connectedResult() {
        if (connectionState != ConnectionState.CONNECTED)
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service not connected");
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    /** Results arrive on the main thread; a client that was ended meanwhile gets none. */
    private void deliver(Runnable callback) {
        mainHandler.post(() -> {
            if (connectionState != ConnectionState.CLOSED)
                callback.run();
        });
    }
}
