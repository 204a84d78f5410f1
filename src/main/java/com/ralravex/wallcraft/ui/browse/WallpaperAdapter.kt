/*
 * Renders Wallpaper items as cards in a RecyclerView. ListAdapter diffs each submitted list with
 * DiffCallback, so only changed rows are rebound. Each row shows a name, a theme label, a premium
 * badge and a colour preview. Clicking a card passes its bound wallpaper to the callback given at
 * construction.
 */
package com.ralravex.wallcraft.ui.browse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.model.WallpaperTheme

class WallpaperAdapter(
    private val onWallpaperClick: (Wallpaper) -> Unit
) : ListAdapter<Wallpaper, WallpaperAdapter.WallpaperViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wallpaper, parent, false)
        return WallpaperViewHolder(view)
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val preview: View = itemView.findViewById(R.id.wallpaper_preview)
        private val name: TextView = itemView.findViewById(R.id.wallpaper_name)
        private val category: TextView = itemView.findViewById(R.id.wallpaper_category)
        private val premiumBadge: TextView = itemView.findViewById(R.id.premium_badge)
        /**
         * The root view of item_wallpaper must be a MaterialCardView, or this cast throws.
         */
        private val card: MaterialCardView = itemView as MaterialCardView

        fun bind(wallpaper: Wallpaper) {
            name.text = wallpaper.name
            // The stored theme string is matched back to an enum constant to show its displayName;
            // an unknown string is shown as it is.
            val theme = WallpaperTheme.entries.firstOrNull { it.name == wallpaper.theme }
            category.text = theme?.displayName ?: wallpaper.theme

            // The badge appears only for premium wallpapers that are still locked, and GONE frees
            // its space for free or unlocked ones.
            premiumBadge.visibility = if (wallpaper.isPremium && !wallpaper.isUnlocked)
                View.VISIBLE else View.GONE

            // Set a placeholder color based on gradient top color
            if (wallpaper.gradientTopColor != 0) {
                preview.setBackgroundColor(wallpaper.gradientTopColor)
            } else {
                // A top colour of zero falls back to the surface colour resource.
                preview.setBackgroundResource(R.color.pe_surface)
            }

            // The listener is set again on every bind, so a recycled holder reports the wallpaper
            // it currently shows.
            card.setOnClickListener { onWallpaperClick(wallpaper) }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<Wallpaper>() {
        /**
         * Matching by id lets DiffUtil treat an edited wallpaper as the same row, which
         * areContentsTheSame then rebinds through Wallpaper's equals.
         */
        override fun areItemsTheSame(oldItem: Wallpaper, newItem: Wallpaper) =
            oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Wallpaper, newItem: Wallpaper) =
            oldItem == newItem
    }
}
