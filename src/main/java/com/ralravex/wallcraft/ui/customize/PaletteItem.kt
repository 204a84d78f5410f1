/*
 * Immutable data for one palette: its index, colors and selected state.
 */
package com.ralravex.wallcraft.ui.customize

data class PaletteItem(
    val index: Int,
    val colors: List<Int>,
    val isSelected: Boolean
)
