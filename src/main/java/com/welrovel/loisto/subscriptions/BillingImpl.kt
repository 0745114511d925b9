/*
 * Wraps a Play Billing client for the one subscription product id held in sku and reports every
 * outcome through PurchaseListener callbacks. Construction builds the client with this object as
 * its purchase-update listener, then connects at once and queries existing subscription purchases
 * when setup succeeds. queryPurchases, subscriptionPurchaseFlow and acknowledgePurchase all run
 * their work through checkConnected, which runs it now or reconnects first. Results from the
 * purchase screen arrive later in onPurchasesUpdated, where they are filtered by sku. stop ends
 * the connection.
 */
package com.welrovel.loisto.subscriptions

import android.app.Activity
import android.os.RemoteException
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * activity is the context for the client and hosts the purchase screen; sku is the only product id
 * matched in every query and purchase update.
 */
class BillingImpl(
    val activity: Activity,
    val sku: String,
    val listener: PurchaseListener,
) : PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * Called from the billing client's asynchronous callbacks. handlePurchase fires once per
     * matching purchase, so one query can call it several times.
     */
    interface PurchaseListener {
        fun subscriptionPurchaseFailed()
        fun userCanceledPurchase()
        fun skuDetailsNotFound()
        fun queryingPurchasesFailed(reason: String)
        fun noSubscriptionPurchaseFound()
        fun handlePurchase(purchase: Purchase)
        fun connecting()
        fun disconnected()
        fun iapNotSupported(reason: String)
    }

    /**
     * Set true only after a setup result of OK; nothing here resets it on disconnect or stop.
     */
    var mSetupDone: Boolean = false

    private var mDebugLog = false
    private var mDebugTag = "IabHelper"
    /**
     * Both support flags are set together: true on an OK setup result, false otherwise.
     */
    var mSubscriptionUpdateSupported = false
    var mSubscriptionsSupported = false

    /**
     * This property initializer runs before the init block, so the client exists before the first
     * connection starts. Passing this as listener routes all purchase results to
     * onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        // On a successful setup, queryPurchases runs; by then the state is connected, so
        // checkConnected runs the query directly.
        billingClient.startConnection(connectClient { queryPurchases() })
    }

    /**
     * Each connection attempt gets a new state listener carrying its own callback. The callback
     * runs only when setup returns OK. On any other code, the pending work is dropped and
     * iapNotSupported receives "debugMessage:responseCode", for example "...:3" for code 3.
     */
    private fun connectClient(callback: () -> Unit): BillingClientStateListener {
        return object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                logBillingResult(billingResult, "Started connecting")
                logDebug("Billing service connected.")
                // Is it a failure?
                try {
                    logDebug("Checking for in-app billing support.")

                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        mSubscriptionUpdateSupported = false
                        mSubscriptionsSupported = false
                        logDebug("In-app billing not supported for ${activity.packageName}")
                        listener.iapNotSupported(
                            billingResult.debugMessage + ":" + billingResult.responseCode
                        )
                        return
                    }

                    // Subscriptions and Subscriptions updates are supported.
                    mSubscriptionUpdateSupported = true
                    mSubscriptionsSupported = true
                    logDebug("In-app billing supported for ${activity.packageName}")
                    mSetupDone = true
                    callback()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            /**
             * A disconnect is only logged here. The next call through checkConnected starts a new
             * connection.
             */
            override fun onBillingServiceDisconnected() {
                logDebug("Billing service disconnected.")
            }
        }
    }

    /**
     * CLOSED and DISCONNECTED both start a new connection that runs callback after an OK setup.
     * CONNECTED runs it at once. CONNECTING neither runs nor queues callback; it only calls
     * listener.connecting(), so the caller must retry later.
     */
    private fun checkConnected(callback: () -> Unit) {
        when (billingClient.connectionState) {
            BillingClient.ConnectionState.CLOSED -> {
                billingClient.startConnection(
                    connectClient(callback)
                )
            }
            BillingClient.ConnectionState.CONNECTED -> {
                callback()
            }
            BillingClient.ConnectionState.CONNECTING -> {
                listener.connecting()
            }
            BillingClient.ConnectionState.DISCONNECTED -> {
                billingClient.startConnection(
                    connectClient(callback)
                )
            }
        }
    }

    fun queryPurchases() {

        checkConnected {

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            // The result arrives asynchronously. Each purchase whose products list contains sku
            // goes to handlePurchase. noSubscriptionPurchaseFound is called only when none match,
            // which includes an empty list.
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->

                logBillingResult(billingResult, "Querying purchases")

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    var found = false
                    for (purchase in purchases) {
                        if (purchase.products.contains(sku)) {
                            listener.handlePurchase(purchase)
                            found = true
                        }
                    }
                    if (!found) {
                        listener.noSubscriptionPurchaseFound()
                    }
                } else {
                    // The reason uses the same "debugMessage:responseCode" format as
                    // iapNotSupported.
                    listener.queryingPurchasesFailed(
                        billingResult.debugMessage + ":" +
                                billingResult.responseCode
                    )
                }
            }
        }
    }

    fun subscriptionPurchaseFlow() {

        // The query parameters are built before connecting, so a reconnect reuses the same
        // request.
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        checkConnected {

            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult,
                                                                                productDetailsList ->

                logBillingResult(billingResult, "Querying product details")

                // The response code is not checked here. A failed query that yields no product
                // matching sku therefore ends in skuDetailsNotFound.
                val productDetails = productDetailsList
                    .find { it.productId == sku }

                if (productDetails == null) {
                    logDebug("No details for the SKU we want found.")
                    listener.skuDetailsNotFound()
                } else {
                    // Takes the token of the first offer. When subscriptionOfferDetails is null,
                    // the builder below gets no offer token.
                    val offerToken = productDetails.subscriptionOfferDetails?.get(0)
                        ?.offerToken
                    val productDetailsParamsList = mutableListOf<ProductDetailsParams>()
                    productDetailsParamsList.add(
                        ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .apply {
                                offerToken?.let {
                                    setOfferToken(offerToken)
                                }
                            }.build()
                    )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            productDetailsParamsList
                        ).build()

                    // This synchronous result says only whether the purchase screen launched. The
                    // outcome of the purchase itself comes later through onPurchasesUpdated.
                    val responseCode = billingClient.launchBillingFlow(
                        activity,
                        billingFlowParams)

                    logBillingResult(responseCode, "Launched subscription purchase flow")

                    if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                        listener.subscriptionPurchaseFailed()
                    }
                }
            }
        }
    }

    /**
     * Receives results of purchase flows. An OK result with a null list counts as a failure.
     * Purchases whose products lack sku are ignored, so an OK update holding none of them produces
     * no callback.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        logBillingResult(billingResult, "Purchase updated")

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases == null) {
                    logDebug("Got null purchases list.")
                    listener.subscriptionPurchaseFailed()
                    return
                }
                for (purchase in purchases) {
                    if (purchase.products.contains(sku)) {
                        listener.handlePurchase(purchase)
                    }
                }
            }
            // A cancel gets its own callback; every other non-OK code maps to
            // subscriptionPurchaseFailed.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                listener.userCanceledPurchase()
            }
            else -> {
                listener.subscriptionPurchaseFailed()
            }
        }
    }

    /**
     * Only logs the result; nothing in this class starts a consume.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        logBillingResult(billingResult, "Purchase consumed: $purchaseToken")
    }

    /**
     * The acknowledgement result is only logged, never passed to the listener. Like the other
     * operations, it is silently skipped if the client is still connecting.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        checkConnected {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                logBillingResult(it, "Acknowledging purchase")
            }
        }
    }

    /**
     * After this, later operations go through checkConnected's CLOSED branch and reconnect.
     */
    fun stop() {
        billingClient.endConnection()
    }

    /**
     * Writes three debug lines per result, so nothing appears unless debug logging is enabled.
     */
    fun logBillingResult(billingResult: BillingResult, message: String) {
        logDebug("Got billing result for operation: $message")
        logDebug("Status code: ${billingResult.responseCode}")
        logDebug("Debug message: ${billingResult.debugMessage}")
    }

    /**
     * Enables or disable mDebug logging through LogCat.
     */
    fun enableDebugLogging(enable: Boolean, tag: String) {
        mDebugLog = enable
        mDebugTag = tag
    }

        /**
         * Enables or disable mDebug logging through LogCat.
         */
        fun enableDebugLogging(enable: Boolean) {
            // Keeps the current tag, which is "IabHelper" unless the two-argument overload changed
            // it.
            mDebugLog = enable
        }

    fun logDebug(msg: String) {
        if (mDebugLog) Log.d(mDebugTag, msg)
    }

    /**
     * Unlike logDebug, logError and logWarn always write, whatever the debug flag says.
     */
    fun logError(msg: String) {
        Log.e(mDebugTag, "In-app billing error: $msg")
    }

    fun logWarn(msg: String) {
        Log.w(mDebugTag, "In-app billing warning: $msg")
    }
}
