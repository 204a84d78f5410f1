/*
 * Shows each colour palette as a rounded gradient swatch in a horizontal list and reports taps by
 * palette index. setPalettes turns raw colour arrays into PaletteItem rows with one marked
 * selected. setSelectedIndex resubmits the current rows with a new selection, and DiffUtil rebinds
 * only the rows whose flag changed. The adapter never moves the selection itself; the click
 * callback must call setSelectedIndex.
 */
package com.ralravex.wallcraft.ui.customize

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.util.ColorUtils

class PaletteAdapter(
    private val onPaletteSelected: (Int) -> Unit
) : ListAdapter<PaletteItem, PaletteAdapter.PaletteViewHolder>(DiffCallback()) {

    fun setPalettes(newPalettes: List<IntArray>, selected: Int) {
        // With three palettes and selected = 1, rows 0, 1 and 2 are built and only row 1 is
        // selected; -1 or 5 selects none.
        submitList(newPalettes.mapIndexed { i, colors ->
            PaletteItem(index = i, colors = colors.toList(), isSelected = i == selected)
        })
    }

    fun setSelectedIndex(index: Int) {
        // Works on the last submitted list, so before setPalettes it submits an empty list.
        submitList(currentList.map { it.copy(isSelected = it.index == index) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_palette_swatch, parent, false)
        return PaletteViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaletteViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PaletteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val preview: View = itemView.findViewById(R.id.palette_preview)
        private val label: TextView = itemView.findViewById(R.id.palette_label)

        fun bind(item: PaletteItem) {
            label.text = ColorUtils.paletteNameForIndex(item.index)
            // Palettes without colors get no preview and no click handler
            preview.background = null
            // Holders are recycled, so without this reset a colourless row would keep the previous
            // row's gradient and listener.
            itemView.setOnClickListener(null)
            val from = item.colors.firstOrNull() ?: return
            // A single colour gives a solid swatch, and colours after the second are ignored.
            val to = if (item.colors.size > 1) item.colors[1] else from
            val gradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(from, to))
            gradient.cornerRadius = 12f
            if (item.isSelected) {
                // The selected swatch gets a 4-pixel outline.
                gradient.setStroke(4, 0xFFF97316.toInt())
            }
            preview.background = gradient
            itemView.setOnClickListener { onPaletteSelected(item.index) }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<PaletteItem>() {
        /**
         * Rows match by index, while contents use full equality, so a changed selection flag
         * counts as a change and gets rebound.
         */
        override fun areItemsTheSame(oldItem: PaletteItem, newItem: PaletteItem) = oldItem.index == newItem.index
        override fun areContentsTheSame(oldItem: PaletteItem, newItem: PaletteItem) = oldItem == newItem
    }
}
