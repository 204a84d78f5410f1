/*
 * Shows one row per entry of StorePack.ALL with its name, description and a buy button. The owned
 * product IDs are handed in through setOwnedSkus, and they turn an owned pack's button into a
 * disabled "purchased" label. Every other button passes its pack to the onBuy callback from the
 * owner.
 */
package com.ralravex.wallcraft.ui.store

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.databinding.ItemStoreProductBinding

class StoreAdapter(
    private val onBuy: (StorePack) -> Unit
) : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {

    private var ownedSkus: Set<String> = emptySet()

    /**
     * Rebinds every row, because any pack's owned state may differ in the new set; the list of
     * packs itself never changes.
     */
    fun setOwnedSkus(owned: Set<String>) {
        ownedSkus = owned
        notifyDataSetChanged()
    }

    override fun getItemCount() = StorePack.ALL.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoreViewHolder(ItemStoreProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(StorePack.ALL[position])
    }

    inner class StoreViewHolder(private val binding: ItemStoreProductBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(pack: StorePack) {
            binding.productName.setText(pack.nameRes)
            binding.productDescription.setText(pack.descriptionRes)
            // An owned pack can't be bought again.
            val owned = pack.sku in ownedSkus
            binding.btnBuy.setText(if (owned) R.string.store_purchased else pack.priceRes)
            binding.btnBuy.isEnabled = !owned
            // The listener is also set on owned rows; only the disabled state set just above keeps
            // those rows from calling onBuy.
            binding.btnBuy.setOnClickListener { onBuy(pack) }
        }
    }
}
