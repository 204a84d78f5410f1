/*
 * Connects to Google Play Billing for one-time products, loads their store details and the user's
 * owned purchases, and publishes both through LiveData for the UI. startConnection must run first:
 * its setup callback starts queryProducts and queryPurchases, and a later disconnect schedules up
 * to three delayed reconnects. A purchase starts in launchPurchaseFlow and comes back through
 * onPurchasesUpdated to handlePurchase, which records the products as owned and acknowledges them.
 * Ownership is mirrored into SharedPreferences, so ownedSkus starts from the last saved state
 * before the store answers. Errors and successes travel as one-shot messages that the UI clears
 * after showing them.
 */
package com.ralravex.wallcraft.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Registered as the client's purchase listener in startConnection, so every purchase result,
 * whether it succeeded or not, arrives in onPurchasesUpdated.
 */
class BillingManager(private val context: Context) : PurchasesUpdatedListener {

    companion object {
        private const val TAG = "BillingManager"
        private const val PREFS_NAME = "wallcraft_purchases"

        /**
         * These are the only product ids queried from the store and the only ones persisted. A
         * purchased id missing from this list stays in the in-memory set but is never saved.
         */
        val PRODUCT_SKUS = listOf(
            "wallcraft_cyberpunk_pack",
            "wallcraft_nature_pack",
            "wallcraft_retro_pack",
            "wallcraft_full_unlock"
        )

        /**
         * With these values the reconnect delays are 2000, 4000 and 6000 ms before the manager
         * gives up.
         */
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 2000L
    }

    private var billingClient: BillingClient? = null
    /**
     * Counts reconnects since the last successful setup. Only an OK setup resets it, so a client
     * that keeps disconnecting stops after three tries.
     */
    private var retryCount = 0
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _products = MutableLiveData<List<ProductDetails>>(emptyList())
    val products: LiveData<List<ProductDetails>> = _products

    /**
     * Read from prefs during construction, which works only because prefs is declared and
     * initialized above this property.
     */
    private val _ownedSkus = MutableLiveData<Set<String>>(loadOwnedSkusFromPrefs())
    val ownedSkus: LiveData<Set<String>> = _ownedSkus

    /**
     * One-shot messages for the UI. They keep their value until clearError or clearPurchaseSuccess
     * resets them to null.
     */
    private val _billingError = MutableLiveData<String?>()
    val billingError: LiveData<String?> = _billingError

    private val _purchaseSuccess = MutableLiveData<String?>()
    val purchaseSuccess: LiveData<String?> = _purchaseSuccess

    fun startConnection() {
        // Each call builds a new client, which is how a delayed retry reconnects. Pending
        // purchases are enabled so that a PENDING state can reach handlePurchase.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        Log.d(TAG, "Billing client connected successfully")
                        // A good setup resets the retry budget. Both queries then start
                        // asynchronously and may finish in either order.
                        retryCount = 0
                        queryProducts()
                        queryPurchases()
                    }
                    else -> {
                        Log.w(TAG, "Billing setup failed: ${billingResult.debugMessage}")
                        // A failed setup only reports the code. Reconnecting happens only from
                        // onBillingServiceDisconnected.
                        _billingError.postValue("Store unavailable (code ${billingResult.responseCode})")
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected")
                retryConnection()
            }
        })
    }

    private fun retryConnection() {
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++
            Log.d(TAG, "Retrying billing connection (attempt $retryCount/$MAX_RETRY_COUNT)")
            // The delay grows with each attempt
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main thread and rebuilds the client from scratch.
                startConnection()
            }, RETRY_DELAY_MS * retryCount)
        } else {
            Log.e(TAG, "Max billing connection retries reached")
            // At this point retries are used up and the count stays at the maximum, so later
            // disconnects come straight here until a setup succeeds.
            _billingError.postValue("Unable to connect to Google Play. Please try again later.")
        }
    }

    private fun queryProducts() {
        // Returns silently after endConnection has cleared the client.
        val client = billingClient ?: return

        val productList = PRODUCT_SKUS.map { sku ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // The callback publishes with postValue because it may run off the main thread.
        client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Queried ${productDetailsList.size} products")
                // The list can be shorter than PRODUCT_SKUS when the store knows fewer of the ids.
                _products.postValue(productDetailsList)
            } else {
                Log.w(TAG, "Product query failed: ${billingResult.debugMessage}")
                _billingError.postValue("Could not load store products.")
            }
        }
    }

    /**
     * Rebuilds ownership from the store's answer and replaces the cached set. Anything the store
     * no longer reports as PURCHASED, including pending purchases, drops out. On failure the cache
     * is left as it was.
     */
    private fun queryPurchases() {
        val client = billingClient ?: return

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        client.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val ownedSet = mutableSetOf<String>()
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // One purchase may cover several products, so all of its ids count as
                        // owned.
                        ownedSet.addAll(purchase.products)
                        // This also retries acknowledgement for any purchase that an earlier
                        // attempt left unacknowledged.
                        acknowledgePurchaseIfNeeded(purchase)
                    }
                }
                saveOwnedSkusToPrefs(ownedSet)
                _ownedSkus.postValue(ownedSet)
                Log.d(TAG, "Restored ${ownedSet.size} purchases")
            } else {
                Log.w(TAG, "Purchase query failed: ${billingResult.debugMessage}")
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val client = billingClient
        // Requires a connected client. Otherwise the UI gets an error instead of a purchase flow.
        if (client == null || !client.isReady) {
            _billingError.postValue("Store is not ready. Please try again.")
            return
        }

        // A token exists only for subscription offers. When it is null, the params are built
        // without one.
        val offerToken = productDetails.subscriptionOfferDetails
            ?.firstOrNull()?.offerToken

        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        if (offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken)
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParamsBuilder.build()))
            .build()

        // OK here only means the flow started. The purchase outcome arrives later in
        // onPurchasesUpdated.
        val result = client.launchBillingFlow(activity, billingFlowParams)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Launch billing flow failed: ${result.debugMessage}")
            _billingError.postValue("Could not start purchase. Please try again.")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // When the response is OK but the list is null, nothing is handled.
                purchases?.forEach { purchase ->
                    handlePurchase(purchase)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Cancelling is only logged and raises no error message.
                Log.d(TAG, "User cancelled the purchase")
            }
            else -> {
                Log.w(TAG, "Purchase failed: ${billingResult.debugMessage}")
                _billingError.postValue("Purchase failed (code ${billingResult.responseCode}). Please try again.")
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Merges into the current owned set rather than replacing it, so earlier ownership
                // is kept.
                val currentOwned = _ownedSkus.value?.toMutableSet() ?: mutableSetOf()
                currentOwned.addAll(purchase.products)
                saveOwnedSkusToPrefs(currentOwned)
                _ownedSkus.postValue(currentOwned)

                // Only the first product of the purchase is reported as the success value.
                val sku = purchase.products.firstOrNull()
                if (sku != null) {
                    _purchaseSuccess.postValue(sku)
                }

                acknowledgePurchaseIfNeeded(purchase)
            }
            // Pending purchases are not marked owned and are reported through the error channel
            // instead. Any other state matches no branch and does nothing.
            Purchase.PurchaseState.PENDING -> {
                Log.d(TAG, "Purchase is pending: ${purchase.products}")
                _billingError.postValue("Purchase is pending. It will be completed shortly.")
            }
        }
    }

    private fun acknowledgePurchaseIfNeeded(purchase: Purchase) {
        // Purchases already acknowledged are skipped, so repeated calls for the same purchase stop
        // once the store reports it acknowledged.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // With no client the acknowledgement is skipped. A failure is only logged and is tried
            // again on the next queryPurchases.
            billingClient?.acknowledgePurchase(params) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase acknowledged: ${purchase.products}")
                } else {
                    Log.w(TAG, "Acknowledge failed: ${billingResult.debugMessage}")
                }
            }
        }
    }

    fun restorePurchases() {
        val client = billingClient
        // Uses the same readiness check as launchPurchaseFlow. When the client is ready,
        // queryPurchases rebuilds ownership.
        if (client == null || !client.isReady) {
            _billingError.postValue("Store is not ready. Please try again.")
            return
        }
        queryPurchases()
    }

    fun isOwned(productId: String): Boolean {
        // Reads the value last delivered to the LiveData, so an update sent with postValue moments
        // ago may not be visible yet. A null set counts as not owned.
        return _ownedSkus.value?.contains(productId) == true
    }

    fun endConnection() {
        // Afterwards, queries return early and launch or restore report the store as not ready
        // until startConnection runs again.
        billingClient?.endConnection()
        billingClient = null
        Log.d(TAG, "Billing client disconnected")
    }

    fun clearError() {
        // Uses setValue, so it must be called on the main thread.
        _billingError.value = null
    }

    fun clearPurchaseSuccess() {
        _purchaseSuccess.value = null
    }

    // Ownership is cached locally as one boolean per known SKU
    private fun loadOwnedSkusFromPrefs(): Set<String> {
        // A missing key reads as false, so a fresh install starts with an empty set.
        return PRODUCT_SKUS.filter { sku ->
            prefs.getBoolean("purchases_$sku", false)
        }.toSet()
    }

    private fun saveOwnedSkusToPrefs(owned: Set<String>) {
        val editor = prefs.edit()
        for (sku in PRODUCT_SKUS) {
            // Every known id is written, so ids absent from owned are stored as false. apply
            // writes the changes in the background.
            editor.putBoolean("purchases_$sku", sku in owned)
        }
        editor.apply()
    }
}
