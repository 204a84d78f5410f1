/*
 * Provides stateless ARGB color arithmetic and fixed palette tables for drawing. Each helper
 * splits a packed color into channels with android.graphics.Color. It then scales or blends them
 * with a fraction clamped to 0..1, rounds to the nearest integer and repacks with Color.argb.
 * palettesForTheme returns five palettes of five colors per theme name. paletteNameForIndex labels
 * positions 0 to 4 by name and any other index by number.
 */
package com.ralravex.wallcraft.util

import android.graphics.Color
import kotlin.math.roundToInt

object ColorUtils {
    /**
     * Blends each channel, alpha included, linearly from start to end. A fraction outside 0..1 is
     * clamped, so 1.5 returns endColor and -0.2 returns startColor.
     */
    fun lerp(startColor: Int, endColor: Int, fraction: Float): Int {
        val t = fraction.coerceIn(0f, 1f)
        val sa = Color.alpha(startColor); val sr = Color.red(startColor)
        val sg = Color.green(startColor); val sb = Color.blue(startColor)
        val ea = Color.alpha(endColor); val er = Color.red(endColor)
        val eg = Color.green(endColor); val eb = Color.blue(endColor)
        // Because t is clamped, every channel stays within its endpoints. Halfway from red 0 to
        // 255 gives 127.5, which rounds to 128.
        return Color.argb(
            (sa + (ea - sa) * t).roundToInt(),
            (sr + (er - sr) * t).roundToInt(),
            (sg + (eg - sg) * t).roundToInt(),
            (sb + (eb - sb) * t).roundToInt()
        )
    }

    /**
     * Scales the color's existing alpha rather than replacing it. Alpha 255 with 0.5 gives 127.5,
     * rounded to 128, while alpha 0 stays 0 for any factor.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        val a = (Color.alpha(color) * alpha.coerceIn(0f, 1f)).roundToInt()
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Moves each RGB channel the given fraction toward 255 and keeps alpha unchanged. Factor 0
     * returns the same channels, and factor 1 gives white at the same alpha.
     */
    fun lighten(color: Int, factor: Float): Int {
        val f = factor.coerceIn(0f, 1f)
        // For example, red 100 with factor 0.5 becomes 100 + 155 * 0.5 = 177.5, rounded to 178.
        // The cap holds the rounded value at 255 or below.
        val r = (Color.red(color) + (255 - Color.red(color)) * f).roundToInt().coerceAtMost(255)
        val g = (Color.green(color) + (255 - Color.green(color)) * f).roundToInt().coerceAtMost(255)
        val b = (Color.blue(color) + (255 - Color.blue(color)) * f).roundToInt().coerceAtMost(255)
        return Color.argb(Color.alpha(color), r, g, b)
    }

    /**
     * Scales each RGB channel by 1 - factor and keeps alpha. Factor 1 gives black, and factor 0
     * returns the color unchanged.
     */
    fun darken(color: Int, factor: Float): Int {
        val f = 1f - factor.coerceIn(0f, 1f)
        // For example, green 200 with factor 0.25 becomes 200 * 0.75 = 150. Since f lies in 0..1,
        // a channel never drops below 0.
        val r = (Color.red(color) * f).roundToInt().coerceAtLeast(0)
        val g = (Color.green(color) * f).roundToInt().coerceAtLeast(0)
        val b = (Color.blue(color) * f).roundToInt().coerceAtLeast(0)
        return Color.argb(Color.alpha(color), r, g, b)
    }

    // Perceived luminance in the range 0..1
    fun brightness(color: Int): Float {
        // Weights green most and blue least. The weights sum to about 1, so white gives about 1.0,
        // pure green 0.587 and black 0.
        val r = Color.red(color) / 255f
        val g = Color.green(color) / 255f
        val b = Color.blue(color) / 255f
        return 0.299f * r + 0.587f * g + 0.114f * b
    }

    /**
     * Indices 0 to 4 have fixed names. Any other index is labeled one-based, so 5 becomes Palette
     * 6 and -1 becomes Palette 0.
     */
    fun paletteNameForIndex(index: Int): String {
        return when (index) {
            0 -> "Default"
            1 -> "Warm"
            2 -> "Cool"
            3 -> "Vivid"
            4 -> "Muted"
            else -> "Palette ${index + 1}"
        }
    }

    /**
     * Each listed theme name maps to five palettes of five packed ARGB colors. Matching is exact
     * and case-sensitive, so any other name, including a lowercase one, gets the fallback list.
     */
    fun palettesForTheme(theme: String): List<IntArray> {
        return when (theme) {
            "NATURE" -> listOf(
                intArrayOf(0xFF87CEEB.toInt(), 0xFF5E8C31.toInt(), 0xFF8B6914.toInt(), 0xFFFAF0DC.toInt(), 0xFF4682B4.toInt()),
                intArrayOf(0xFFFF7F50.toInt(), 0xFFF97316.toInt(), 0xFFC25500.toInt(), 0xFFFFD700.toInt(), 0xFF8B0000.toInt()),
                intArrayOf(0xFF006994.toInt(), 0xFF40E0D0.toInt(), 0xFF00CED1.toInt(), 0xFF20B2AA.toInt(), 0xFF004D66.toInt()),
                intArrayOf(0xFFFFB6C1.toInt(), 0xFFFF69B4.toInt(), 0xFFFF1493.toInt(), 0xFFDB7093.toInt(), 0xFFC71585.toInt()),
                intArrayOf(0xFFDEB887.toInt(), 0xFFD2B48C.toInt(), 0xFFC4A882.toInt(), 0xFF8B7355.toInt(), 0xFF6B4226.toInt()),
            )
            "PIXEL_FOREST" -> listOf(
                intArrayOf(0xFF2D5016.toInt(), 0xFF5E8C31.toInt(), 0xFF8FBE45.toInt(), 0xFF6B4226.toInt(), 0xFF87CEEB.toInt()),
                intArrayOf(0xFF1A3D0A.toInt(), 0xFF4A7A20.toInt(), 0xFF7AAD35.toInt(), 0xFF8B6914.toInt(), 0xFFA9D4F0.toInt()),
                intArrayOf(0xFF3D6B1A.toInt(), 0xFF6B9E3D.toInt(), 0xFFA0D060.toInt(), 0xFF4A2E10.toInt(), 0xFF6BC4E0.toInt()),
                intArrayOf(0xFFCC6600.toInt(), 0xFFFF9933.toInt(), 0xFFFFCC66.toInt(), 0xFF663300.toInt(), 0xFFFFEBCC.toInt()),
                intArrayOf(0xFF004D00.toInt(), 0xFF008000.toInt(), 0xFF00CC00.toInt(), 0xFF336600.toInt(), 0xFF99FF99.toInt()),
            )
            "SPACE" -> listOf(
                intArrayOf(0xFFFFFFFF.toInt(), 0xFF6699FF.toInt(), 0xFFFF6666.toInt(), 0xFFFFCC00.toInt(), 0xFF66FFCC.toInt()),
                intArrayOf(0xFFCCCCFF.toInt(), 0xFF3366CC.toInt(), 0xFFCC3333.toInt(), 0xFFCC9900.toInt(), 0xFF33CC99.toInt()),
                intArrayOf(0xFF9999FF.toInt(), 0xFF0033CC.toInt(), 0xFF990000.toInt(), 0xFF996600.toInt(), 0xFF009966.toInt()),
                intArrayOf(0xFFFF99FF.toInt(), 0xFF9933FF.toInt(), 0xFFFF3399.toInt(), 0xFFFF6600.toInt(), 0xFF00FFCC.toInt()),
                intArrayOf(0xFF66FF66.toInt(), 0xFF00CC00.toInt(), 0xFF009900.toInt(), 0xFF336600.toInt(), 0xFFCCFFCC.toInt()),
            )
            "CYBERPUNK" -> listOf(
                intArrayOf(0xFFFF2D78.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF6B35.toInt(), 0xFF39FF14.toInt()),
                intArrayOf(0xFFFF1493.toInt(), 0xFF00CED1.toInt(), 0xFF8A2BE2.toInt(), 0xFFFF4500.toInt(), 0xFF7FFF00.toInt()),
                intArrayOf(0xFFFF69B4.toInt(), 0xFF40E0D0.toInt(), 0xFF9370DB.toInt(), 0xFFFF8C00.toInt(), 0xFFADFF2F.toInt()),
                intArrayOf(0xFFDC143C.toInt(), 0xFF00BFFF.toInt(), 0xFF9400D3.toInt(), 0xFFFF6347.toInt(), 0xFF00FF7F.toInt()),
                intArrayOf(0xFFFF0066.toInt(), 0xFF00FFFF.toInt(), 0xFFCC00FF.toInt(), 0xFFFF9900.toInt(), 0xFF66FF00.toInt()),
            )
            "LOFI_ROOM" -> listOf(
                intArrayOf(0xFF8B7DA8.toInt(), 0xFFD4A574.toInt(), 0xFF9B8EC4.toInt(), 0xFFE8C9A0.toInt(), 0xFF7A6B8E.toInt()),
                intArrayOf(0xFFA08090.toInt(), 0xFFC09070.toInt(), 0xFFB090A0.toInt(), 0xFFD0B090.toInt(), 0xFF908080.toInt()),
                intArrayOf(0xFF6B5B7B.toInt(), 0xFFB08050.toInt(), 0xFF8B7B9B.toInt(), 0xFFD0A070.toInt(), 0xFF5B4B6B.toInt()),
                intArrayOf(0xFF705060.toInt(), 0xFFA07050.toInt(), 0xFF906070.toInt(), 0xFFC09060.toInt(), 0xFF604050.toInt()),
                intArrayOf(0xFF9B8BAB.toInt(), 0xFFDDB584.toInt(), 0xFFAB9BD4.toInt(), 0xFFF0D9B0.toInt(), 0xFF8A7B9E.toInt()),
            )
            "RETRO_ARCADE" -> listOf(
                intArrayOf(0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt(), 0xFFFFFF00.toInt(), 0xFFFFFFFF.toInt()),
                intArrayOf(0xFFFF6600.toInt(), 0xFF00CC66.toInt(), 0xFF6600CC.toInt(), 0xFFCCCC00.toInt(), 0xFFCCCCCC.toInt()),
                intArrayOf(0xFFCC0000.toInt(), 0xFF00CC00.toInt(), 0xFF0000CC.toInt(), 0xFFCC9900.toInt(), 0xFF999999.toInt()),
                intArrayOf(0xFFFF3399.toInt(), 0xFF33FF99.toInt(), 0xFF3399FF.toInt(), 0xFFFF9933.toInt(), 0xFFFFFFFF.toInt()),
                intArrayOf(0xFF000000.toInt(), 0xFF333333.toInt(), 0xFF666666.toInt(), 0xFF999999.toInt(), 0xFFCCCCCC.toInt()),
            )
            else -> listOf(
                intArrayOf(0xFFF97316.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF2D78.toInt(), 0xFF39FF14.toInt()),
                intArrayOf(0xFFF97316.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF2D78.toInt(), 0xFF39FF14.toInt()),
                intArrayOf(0xFFF97316.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF2D78.toInt(), 0xFF39FF14.toInt()),
                intArrayOf(0xFFF97316.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF2D78.toInt(), 0xFF39FF14.toInt()),
                intArrayOf(0xFFF97316.toInt(), 0xFF00F5FF.toInt(), 0xFFB026FF.toInt(), 0xFFFF2D78.toInt(), 0xFF39FF14.toInt()),
            )
        }
    }
}
