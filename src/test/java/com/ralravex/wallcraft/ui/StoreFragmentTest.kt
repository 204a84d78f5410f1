package com.ralravex.wallcraft.ui

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.launchApp
import com.ralravex.wallcraft.resetProcessState
import com.ralravex.wallcraft.util.BillingManager
import com.ralravex.wallcraft.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreFragmentTest {

    @After
    fun tearDown() = resetProcessState()

    /**
     * Setting selectedItemId switches tabs; the wait only holds back for the store tab, until its
     * list shows four rows, one per product.
     */
    private fun openTab(activity: Activity, tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
        waitFor { tab != R.id.nav_store || activity.findViewById<RecyclerView>(R.id.store_recycler)?.childCount == 4 }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * throws; openTab's wait for four children keeps positions 0 to 3 available.
     */
    private fun row(activity: Activity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.store_recycler).findViewHolderForAdapterPosition(position)!!.itemView

    private fun buyButton(activity: Activity, position: Int) = row(activity, position).findViewById<Button>(R.id.btn_buy)

    /** The themes whose premium wallpapers are unlocked in Room. */
    private fun unlockedThemes() = runBlocking {
        // Reads the whole wallpaper table; duplicates collapse in the set, and nothing unlocked
        // gives an empty set.
        WallCraftApp.getInstance().database.wallpaperDao().getAllWallpapersList().filter { it.isPremium && it.isUnlocked }.map { it.theme }.toSet()
    }

    private fun latestToastAfter(action: () -> Unit): String {
        // Clearing earlier toasts first means the wait below can only end on a toast raised by
        // this action.
        ShadowToast.reset()
        action()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun buyFailsUnpaidThenUnlocksGrantedPackAndRestoreBringsItBack() {
        val activity = launchApp().get()
        // Waits until the repository returns cyber_highway, so wallpaper rows are present before
        // purchases unlock them.
        waitFor { runBlocking { WallCraftApp.getInstance().repository.getWallpaperById("cyber_highway") } != null }
        openTab(activity, R.id.nav_store)
        val names = listOf(R.string.store_cyberpunk_pack, R.string.store_nature_pack, R.string.store_retro_pack, R.string.store_all_access)
        val prices = listOf(R.string.store_cyberpunk_pack_price, R.string.store_nature_pack_price, R.string.store_retro_pack_price, R.string.store_all_access_price)
        assertEquals(names.map { activity.getString(it) }, (0..3).map { row(activity, it).findViewById<TextView>(R.id.product_name).text.toString() })
        assertEquals(activity.getString(R.string.store_nature_pack_desc), row(activity, 1).findViewById<TextView>(R.id.product_description).text.toString())
        assertEquals(prices.map { activity.getString(it) }, (0..3).map { buyButton(activity, it).text.toString() })

        assertEquals("Purchase failed (code 3). Please try again.", latestToastAfter { buyButton(activity, 0).performClick() })
        assertEquals(emptySet<String>(), unlockedThemes())

        BillingClient.grantPurchase(activity, "wallcraft_cyberpunk_pack")
        assertEquals(activity.getString(R.string.store_purchase_success), latestToastAfter { buyButton(activity, 0).performClick() })
        waitFor { unlockedThemes() == setOf("CYBERPUNK") }
        // Row 0 must switch to the purchased label and be disabled.
        waitFor { buyButton(activity, 0).text.toString() == activity.getString(R.string.store_purchased) }
        assertFalse(buyButton(activity, 0).isEnabled)

        // A fresh screen, with the app's cache of owned packs gone, gets the purchase back.
        openTab(activity, R.id.nav_browse)
        // commit writes synchronously, so the cache is empty before the store tab opens again.
        activity.getSharedPreferences("wallcraft_purchases", Context.MODE_PRIVATE).edit().clear().commit()
        openTab(activity, R.id.nav_store)
        assertEquals(activity.getString(R.string.store_restoring), latestToastAfter { activity.findViewById<Button>(R.id.btn_restore).performClick() })
        waitFor { buyButton(activity, 0).text.toString() == activity.getString(R.string.store_purchased) }
        assertEquals(activity.getString(R.string.store_nature_pack_price), buyButton(activity, 1).text.toString())
    }

    @Test
    fun allAccessUnlocksEveryTheme() {
        val activity = launchApp().get()
        waitFor { runBlocking { WallCraftApp.getInstance().repository.getWallpaperById("cyber_highway") } != null }
        openTab(activity, R.id.nav_store)
        // The grant for the all-access product is used by the click on row 3, the last product
        // row.
        BillingClient.grantPurchase(activity, "wallcraft_full_unlock")
        buyButton(activity, 3).performClick()
        // Passes once six distinct themes have unlocked premium wallpapers.
        waitFor { unlockedThemes().size == 6 }
    }

    @Test
    fun buyAndRestoreBeforeTheStoreIsReadyReportIt() {
        val activity = launchApp().get()
        val billing = BillingManager(activity)
        billing.launchPurchaseFlow(activity, ProductDetails("wallcraft_nature_pack", "inapp"))
        waitFor { billing.billingError.value != null }
        assertEquals("Store is not ready. Please try again.", billing.billingError.value)
        // Clearing the first error makes the second wait end only on the error from
        // restorePurchases.
        billing.clearError()
        billing.restorePurchases()
        waitFor { billing.billingError.value != null }
        assertEquals("Store is not ready. Please try again.", billing.billingError.value)
    }
}
