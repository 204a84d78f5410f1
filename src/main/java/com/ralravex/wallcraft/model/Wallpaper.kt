package com.ralravex.wallcraft.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpapers")
data class Wallpaper(
    @PrimaryKey val id: String,
    val name: String,
    val theme: String,
    val isPremium: Boolean = false,
    val isUnlocked: Boolean = false,
    /** Index of the selected color palette */
    @ColumnInfo(name = "customPaletteIndex") val selectedPaletteIndex: Int = 0,
    /** 0 = slow, 1 = normal, 2 = fast */
    val animationSpeed: Int = SPEED_NORMAL,
    /** Enables multi-layer parallax drift effect */
    val parallaxEnabled: Boolean = false,
    /** "rain", "snow", "stars", "none" */
    @ColumnInfo(name = "weatherType") val weatherOverlay: String = "none",
    /** Color used as the top end of the vertical background gradient */
    val gradientTopColor: Int = 0,
    val gradientBottomColor: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
) {
    companion object {
        const val SPEED_SLOW = 0
        const val SPEED_NORMAL = 1
        const val SPEED_FAST = 2

        /**
         * Any value outside 0..2 falls back to the normal 33 ms delay. For example, 1000 / 33
         * gives about 30 fps.
         */
        fun frameDelayMs(speed: Int): Long = when (speed) {
            SPEED_SLOW   -> 50L   // ~20 fps
            SPEED_FAST   -> 22L    // ~45 fps
            else         -> 33L    // ~30 fps
        }

        const val WEATHER_RAIN  = "rain"
        const val WEATHER_SNOW  = "snow"
        const val WEATHER_STARS = "stars"
        const val WEATHER_NONE  = "none"
    }

    /**
     * Free wallpapers are always available. Premium ones are available only once unlocked.
     */
    fun isAvailable(): Boolean = !isPremium || isUnlocked
}
