/*
 * Lists the wallpaper themes with their shown names and converts between names and entries.
 */
package com.ralravex.wallcraft.model

enum class WallpaperTheme(val displayName: String) {
    CYBERPUNK("Cyberpunk"),
    PIXEL_FOREST("Pixel Forest"),
    RETRO_ARCADE("Retro Arcade"),
    LOFI_ROOM("Lo-fi Room"),
    SPACE("Space"),
    NATURE("Nature");

    companion object {
        /**
         * Matches the exact, case-sensitive name; an unknown name gives null.
         */
        fun fromDisplayName(name: String): WallpaperTheme? =
            entries.firstOrNull { it.displayName == name }

        fun allDisplayNames(): List<String> = entries.map { it.displayName }
    }
}
