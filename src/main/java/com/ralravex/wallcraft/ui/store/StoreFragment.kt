/*
 * Builds the store screen. On view creation it makes a new BillingManager, wires the pack list and
 * the restore button, subscribes to the manager's LiveData, and only then starts the billing
 * connection, which onDestroyView ends. Owned product IDs go from the manager both to the adapter
 * and to the repository: a pack with a theme unlocks that theme, and a pack with a null theme
 * unlocks everything. Errors and purchase successes show as toasts and are then cleared on the
 * manager.
 */
package com.ralravex.wallcraft.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.databinding.FragmentStoreBinding
import com.ralravex.wallcraft.util.BillingManager
import kotlinx.coroutines.launch

/**
 * Lists the premium packs, buys and restores them through [BillingManager], and unlocks the
 * wallpapers of every owned pack in Room.
 */
class StoreFragment : Fragment() {

    private var _binding: FragmentStoreBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val repository by lazy { WallCraftApp.getInstance().repository }
    private lateinit var billingManager: BillingManager
    private lateinit var storeAdapter: StoreAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A manager is created for each view, and it must exist before the adapter's buy callback
        // or the observers below use it.
        billingManager = BillingManager(requireContext())

        storeAdapter = StoreAdapter { pack -> buy(pack) }
        binding.storeRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = storeAdapter
        }
        binding.btnRestore.setOnClickListener {
            toast(getString(R.string.store_restoring))
            billingManager.restorePurchases()
        }

        // The observers are attached before startConnection, so whatever the manager posts as it
        // connects already has an observer.
        observeBilling()
        billingManager.startConnection()
    }

    private fun buy(pack: StorePack) {
        // Product details arrive only once the billing client has connected and answered.
        val details = billingManager.products.value?.firstOrNull { it.productId == pack.sku }
        // Null either when no product list has loaded yet or when no product matches the pack's
        // SKU; the user then gets a toast instead of a purchase flow.
        if (details == null) {
            toast(getString(R.string.store_billing_unavailable))
            return
        }
        billingManager.launchPurchaseFlow(requireActivity(), details)
    }

    private fun observeBilling() {
        billingManager.ownedSkus.observe(viewLifecycleOwner) { owned ->
            storeAdapter.setOwnedSkus(owned)
            val packs = StorePack.ALL.filter { it.sku in owned }
            // Runs on every emission, so each owned pack is unlocked again whenever the owned set
            // changes. The coroutine belongs to the view's lifecycle scope and is cancelled if the
            // view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                packs.forEach { pack ->
                    if (pack.theme == null) repository.unlockAll() else repository.unlockTheme(pack.theme)
                }
            }
        }
        billingManager.billingError.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            toast(message)
            billingManager.clearError()
        }
        billingManager.purchaseSuccess.observe(viewLifecycleOwner) { sku ->
            sku ?: return@observe
            toast(getString(R.string.store_purchase_success))
            billingManager.clearPurchaseSuccess()
        }
    }

    private fun toast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the connection that onViewCreated started; a recreated view gets a fresh manager
        // and connection.
        billingManager.endConnection()
        _binding = null
    }
}
