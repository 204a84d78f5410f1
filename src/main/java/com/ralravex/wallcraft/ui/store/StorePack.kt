package com.ralravex.wallcraft.ui.store

import com.ralravex.wallcraft.R

/**
 * A premium pack of the store: its billing product, its texts, and the theme whose wallpapers it
 * unlocks (null unlocks every theme).
 */
data class StorePack(
    val sku: String,
    val nameRes: Int,
    val descriptionRes: Int,
    val priceRes: Int,
    val theme: String?
) {
    companion object {
        val ALL = listOf(
            StorePack("wallcraft_cyberpunk_pack", R.string.store_cyberpunk_pack, R.string.store_cyberpunk_pack_desc, R.string.store_cyberpunk_pack_price, "CYBERPUNK"),
            StorePack("wallcraft_nature_pack", R.string.store_nature_pack, R.string.store_nature_pack_desc, R.string.store_nature_pack_price, "NATURE"),
            StorePack("wallcraft_retro_pack", R.string.store_retro_pack, R.string.store_retro_pack_desc, R.string.store_retro_pack_price, "RETRO_ARCADE"),
            StorePack("wallcraft_full_unlock", R.string.store_all_access, R.string.store_all_access_desc, R.string.store_all_access_price, null)
        )
    }
}
