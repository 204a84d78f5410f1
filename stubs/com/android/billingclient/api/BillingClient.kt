// Stand-in for Google Play Billing's BillingClient, which no registry here serves. It has only the
// members that BillingManager calls. It connects at once, answers a product query with one in-app
// product per id asked, and holds each app's purchases in memory, none at first. It answers
// unpaid: a purchase flow ends with BILLING_UNAVAILABLE and no purchase, unless a test has called
// grantPurchase for that product; then it ends with OK and a purchased, unacknowledged Purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID
import java.util.WeakHashMap

class BillingClient private constructor(
    private val purchases: MutableList<Purchase>,
    private val granted: MutableSet<String>,
    private val listener: PurchasesUpdatedListener
) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build(): BillingClient {
            val app = context.applicationContext
            return BillingClient(
                purchasesByApp.getOrPut(app) { mutableListOf() },
                grantsByApp.getOrPut(app) { mutableSetOf() },
                checkNotNull(listener)
            )
        }
    }

    companion object {
        // Keyed by the application, so each app instance (and each test) starts unpaid.
        private val purchasesByApp = WeakHashMap<Context, MutableList<Purchase>>()
        private val grantsByApp = WeakHashMap<Context, MutableSet<String>>()

        fun newBuilder(context: Context) = Builder(context)

        /** For tests only: the next purchase flow of this product is paid. */
        fun grantPurchase(context: Context, productId: String) {
            grantsByApp.getOrPut(context.applicationContext) { mutableSetOf() }.add(productId)
        }
    }

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.productList.map { ProductDetails(it.productId, it.productType) }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases.toList())
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList.first().productDetails.productId
        if (granted.remove(productId)) {
            val purchase = Purchase(listOf(productId), Purchase.PurchaseState.PURCHASED, false, UUID.randomUUID().toString())
            purchases.add(purchase)
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
        } else {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Not paid"), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val index = purchases.indexOfFirst { it.purchaseToken == params.purchaseToken }
        if (index >= 0) purchases[index] = purchases[index].copy(isAcknowledged = true)
        listener.onAcknowledgePurchaseResponse(
            BillingResult(if (index >= 0) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE)
        )
    }
}
