package com.ralravex.wallcraft.engine

import android.graphics.Canvas
import android.graphics.Paint
import com.ralravex.wallcraft.util.ColorUtils
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * PixelGrid — draws pixel art environments onto a Canvas using a grid-based approach.
 *
 * Shapes are built from rectangles sized in grid units so they look
 * intentional and pixelated, not anti-aliased or blurry.
 */
class PixelGrid {

    // Grid resolution — pixel size is the screen width divided by this
    private val GRID_COLS = 40  // target ~40 columns across the screen

    private var theme: String = "CYBERPUNK"

    fun setTheme(theme: String) {
        this.theme = theme
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Main draw entry point
    // ─────────────────────────────────────────────────────────────────────────

    fun draw(canvas: Canvas, paint: Paint, palette: IntArray, width: Int, height: Int, time: Float) {
        // Matching is exact and case-sensitive, and any other string draws the cyberpunk scene.
        // The themes read palette[0] through palette[4], so the palette needs at least five
        // colours.
        when (theme) {
            "CYBERPUNK"      -> drawCyberpunk(canvas, paint, palette, width, height, time)
            "PIXEL_FOREST"   -> drawPixelForest(canvas, paint, palette, width, height, time)
            "SPACE"          -> drawSpace(canvas, paint, palette, width, height, time)
            "LOFI_ROOM"      -> drawLofiRoom(canvas, paint, palette, width, height, time)
            "RETRO_ARCADE"   -> drawRetroArcade(canvas, paint, palette, width, height, time)
            "NATURE"         -> drawNature(canvas, paint, palette, width, height, time)
            else             -> drawCyberpunk(canvas, paint, palette, width, height, time)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Cyberpunk City
    // Dark silhouette buildings with glowing windows
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawCyberpunk(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        // Cell size in canvas units; w = 1080 gives 27.
        val px = w / GRID_COLS.toFloat()  // pixel size in canvas units

        val groundY = h * 0.55f // horizon line ~55% down

        // Building definitions: [col, heightInRows, widthInCols]
        val buildings = listOf(
            BuildingDef(2,  12, 6),
            BuildingDef(9,   8, 5),
            BuildingDef(15, 15, 4),
            BuildingDef(20, 10, 7),
            BuildingDef(28, 18, 5),
            BuildingDef(34,  7, 6),
        )

        // Drawn in list order, so later buildings overpaint earlier ones where they overlap.
        for (b in buildings) {
            val bx = b.col * px
            val bWidth = b.widthCols * px
            val bHeight = b.height * px
            val topY = groundY - bHeight

            // Building silhouette — very dark
            paint.color = ColorUtils.darken(palette[0], 0.7f)
            canvas.drawRect(bx, topY, bx + bWidth, h.toFloat(), paint)

            // Windows — glow in palette colors, slight flicker
            val winSize = px * 0.6f
            val winGap = px
            // Restarts at zero for every building, so each building repeats the same flicker and
            // colour sequence.
            var wIndex = 0
            var wy = topY + px
            // Window rows continue past the horizon to 80% of the building height below it,
            // because the silhouette is filled down to h, not to groundY.
            while (wy + winSize < groundY + bHeight * 0.8f) {
                var wx = bx + px * 0.5f
                // Columns start half a cell in, step one cell with a 0.6-cell window (leaving a
                // 0.4-cell gap), and stop 0.3 cell short of the right edge.
                while (wx + winSize < bx + bWidth - px * 0.3f) {
                    // Deterministic flicker based on window index + time
                    val flicker = sin(time * 2f + wIndex * 1.7f)
                    // Windows whose sine is at or below -0.3 are skipped. Lit ones get alpha 0.41
                    // to 0.8.
                    if (flicker > -0.3f) {
                        // The colour index wraps with palette.size, so windows cycle through every
                        // palette entry.
                        val winColor = palette[wIndex % palette.size]
                        val alpha = 0.5f + 0.3f * flicker
                        paint.color = ColorUtils.withAlpha(winColor, alpha)
                        canvas.drawRect(wx, wy, wx + winSize, wy + winSize, paint)
                    }
                    wx += winGap
                    wIndex++
                }
                wy += winGap
            }
        }

        // Neon sign
        val neonX = 15 * px
        // Column 15 and 14 rows up place the 3-cell sign one row below the roof of the 4-wide,
        // 15-row building at column 15.
        val neonY = groundY - 14 * px
        // Alpha cycles 0 to 1 with a period of 2π/3, about 2.1 s of elapsed time.
        val neonGlow = (0.5f + 0.5f * sin(time * 3f)).coerceIn(0f, 1f)
        paint.color = ColorUtils.withAlpha(palette[0], neonGlow)
        canvas.drawRect(neonX, neonY, neonX + 3 * px, neonY + px, paint)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Pixel Forest
    // Tree silhouettes with swaying grass
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawPixelForest(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        val px = w / GRID_COLS.toFloat()
        val groundY = h * 0.7f

        // Ground
        paint.color = ColorUtils.darken(palette[0], 0.5f)
        canvas.drawRect(0f, groundY, w.toFloat(), h.toFloat(), paint)

        // Grass blades
        paint.color = palette[1]
        // One blade per grid column, half a cell wide. The 0.5 rad phase step per column makes the
        // sway travel across the ground.
        for (gc in 0 until GRID_COLS) {
            val gx = gc * px
            val sway = sin(time + gc * 0.5f) * px * 0.2f
            canvas.drawRect(gx + sway, groundY - px, gx + px * 0.5f + sway, groundY, paint)
        }

        // Trees — positioned at grid columns
        val treeConfigs = listOf(3, 10, 18, 25, 33, 38)
        for ((i, col) in treeConfigs.withIndex()) {
            val tx = col * px
            // i % 3 and i % 2 vary the trees. Tree 0 gets a 4-row trunk with canopyW 3 and canopyH
            // 4; tree 1 gets 5, 4 and 5.
            val trunkH = (4 + i % 3) * px
            val canopyW = (3 + i % 2) * px
            val canopyH = (4 + i % 3) * px

            // Trunk
            paint.color = palette[3]  // brown
            canvas.drawRect(tx + px, groundY - trunkH, tx + px * 2, groundY, paint)

            // Canopy — layered rectangles for pixel art foliage effect
            paint.color = palette[2]
            // Spans canopyW plus one cell, centred on the trunk at tx + 1.5 px.
            canvas.drawRect(
                tx + px - canopyW / 2f,
                groundY - trunkH - canopyH,
                tx + px + canopyW / 2f + px,
                groundY - trunkH,
                paint
            )
            // Lighter canopy top
            paint.color = palette[1]
            // Two-cell highlight over the top 40% of the canopy, drawn after it so it shows.
            canvas.drawRect(
                tx + px * 0.5f,
                groundY - trunkH - canopyH,
                tx + px * 2.5f,
                groundY - trunkH - canopyH * 0.6f,
                paint
            )
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Space Theme
    // Planet with a ring and a drifting station
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawSpace(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        val px = w / GRID_COLS.toFloat()
        val planetX = w * 0.7f
        val planetY = h * 0.4f
        val planetRadius = px * 8

        // Planet — circular pixel approximation
        val steps = (planetRadius / px).roundToInt()
        // Squares shrink from r = 7 cells to 0, each drawn inside the previous one, so the rim is
        // near palette[1] and the centre palette[0]. t runs from 7/8 to 0, so palette[1] is never
        // fully reached.
        for (step in (0 until steps).reversed()) {
            val r = step * px
            val t = step.toFloat() / steps
            paint.color = ColorUtils.lerp(palette[0], palette[1], t)
            canvas.drawRect(planetX - r, planetY - r, planetX + r, planetY + r, paint)
        }

        // Planet core
        paint.color = palette[0]
        // Drawn after the squares, so the 6-cell core overpaints their centre.
        canvas.drawRect(
            planetX - px * 3, planetY - px * 3,
            planetX + px * 3, planetY + px * 3, paint
        )

        // Ring
        paint.color = ColorUtils.withAlpha(palette[2], 0.4f)
        // The ring is 24 cells wide (8-cell radius plus 4 each side) and one cell tall. It bobs ±2
        // cells with a period of about 21 s.
        val ringSway = sin(time * 0.3f) * px * 2
        canvas.drawRect(
            planetX - planetRadius - px * 4,
            planetY - px * 0.5f + ringSway,
            planetX + planetRadius + px * 4,
            planetY + px * 0.5f + ringSway,
            paint
        )

        // Station — small geometric form drifting
        val stationX = w * 0.2f + sin(time * 0.2f) * px * 3
        val stationY = h * 0.25f
        paint.color = palette[3]
        canvas.drawRect(stationX, stationY, stationX + px * 4, stationY + px, paint)
        canvas.drawRect(stationX + px, stationY - px, stationX + px * 3, stationY + px * 2, paint)

        // Station lights
        paint.color = palette[4]
        // Lights are 2×2 cells on each side of the 4-cell hull, overhanging it by half a cell
        // above and below.
        canvas.drawRect(stationX - px * 2, stationY - px * 0.5f, stationX, stationY + px * 1.5f, paint)
        canvas.drawRect(stationX + px * 4, stationY - px * 0.5f, stationX + px * 6, stationY + px * 1.5f, paint)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Lofi Room
    // Interior with window light, desk, and warm glow
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawLofiRoom(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        val px = w / GRID_COLS.toFloat()
        val floorY = h * 0.7f

        // Floor
        paint.color = ColorUtils.darken(palette[3], 0.6f)
        canvas.drawRect(0f, floorY, w.toFloat(), h.toFloat(), paint)

        // Wall
        paint.color = ColorUtils.darken(palette[0], 0.8f)
        // Floor and wall together fill the canvas, so the background gradient shows only where a
        // parallax shift uncovers an edge.
        canvas.drawRect(0f, 0f, w.toFloat(), floorY, paint)

        // Window — left side, glowing
        val winX = px * 5f
        val winY = h * 0.15f
        val winW = px * 12
        val winH = px * 14
        // Warm interior glow pulsing gently
        val glowPulse = (0.3f + 0.15f * sin(time * 0.5f)).coerceIn(0f, 1f)
        paint.color = ColorUtils.withAlpha(palette[4], glowPulse)
        canvas.drawRect(winX, winY, winX + winW, winY + winH, paint)
        // Window frame
        paint.color = ColorUtils.darken(palette[3], 0.5f)
        canvas.drawRect(winX + winW / 2f - px * 0.25f, winY, winX + winW / 2f + px * 0.25f, winY + winH, paint)
        canvas.drawRect(winX, winY + winH / 2f - px * 0.25f, winX + winW, winY + winH / 2f + px * 0.25f, paint)

        // Desk
        paint.color = palette[3]
        val deskX = px * 10
        // The desk top sits 5 cells above the floor and is 1.5 cells thick. The legs fill from its
        // underside to floorY.
        val deskY = floorY - px * 5
        val deskW = px * 20
        canvas.drawRect(deskX, deskY, deskX + deskW, deskY + px * 1.5f, paint)
        // Desk legs
        canvas.drawRect(deskX + px, deskY + px * 1.5f, deskX + px * 2, floorY, paint)
        canvas.drawRect(deskX + deskW - px * 2, deskY + px * 1.5f, deskX + deskW - px, floorY, paint)

        // Monitor on desk
        val monW = px * 10
        val monH = px * 6
        val monX = deskX + px * 5
        // The monitor bottom stays one cell above the desk, and the stand below fills exactly that
        // gap.
        val monY = deskY - monH - px
        paint.color = ColorUtils.darken(palette[0], 0.4f)
        canvas.drawRect(monX, monY, monX + monW, monY + monH, paint)
        // Screen glow
        val screenGlow = (0.5f + 0.3f * sin(time * 1.5f)).coerceIn(0f, 1f)
        paint.color = ColorUtils.withAlpha(palette[2], screenGlow)
        canvas.drawRect(monX + px * 0.5f, monY + px * 0.5f, monX + monW - px * 0.5f, monY + monH - px * 0.5f, paint)
        // Monitor stand
        paint.color = ColorUtils.darken(palette[0], 0.4f)
        canvas.drawRect(monX + monW / 2f - px, monY + monH, monX + monW / 2f + px, deskY, paint)

        // Plant on desk
        val plantX = deskX + deskW - px * 4
        // The pot is 3 cells, with its bottom on the desk top and one cell in from the desk's
        // right end. It stays clear of the monitor, which ends at deskX + 15 cells.
        val plantY = deskY - px * 3
        paint.color = palette[1]
        canvas.drawRect(plantX, plantY, plantX + px * 3, plantY + px * 3, paint)
        paint.color = ColorUtils.darken(palette[1], 0.3f)
        canvas.drawRect(plantX + px * 0.5f, plantY - px * 2, plantX + px * 2.5f, plantY, paint)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Retro Arcade
    // Grid floor + arcade machines with glowing screens
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawRetroArcade(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        val px = w / GRID_COLS.toFloat()
        val horizonY = h * 0.75f

        // Floor grid
        paint.color = ColorUtils.withAlpha(palette[0], 0.3f)
        val floorLines = 20
        // 21 lines (0..20 inclusive), spaced evenly from horizon to bottom, each one canvas unit
        // thick regardless of cell size.
        for (fl in 0..floorLines) {
            val yPos = horizonY + (h - horizonY) * fl / floorLines
            canvas.drawRect(0f, yPos, w.toFloat(), yPos + 1f, paint)
        }
        // Vertical floor lines from horizon
        for (vl in 0 until 10) {
            // Ten lines at tenths of the width, starting at x = 0.
            val vx = w * vl / 10f
            canvas.drawRect(vx, horizonY, vx + 1f, h.toFloat(), paint)
        }

        // Arcade machines — 3 of them
        val machineCols = listOf(5, 17, 30)

        for ((i, col) in machineCols.withIndex()) {
            val mx = col * px
            val machW = px * 6
            val machH = px * 10
            val machY = horizonY - machH

            // Machine body
            paint.color = ColorUtils.darken(palette[i % palette.size], 0.6f)
            canvas.drawRect(mx, machY, mx + machW, horizonY, paint)

            // Screen
            val screenPx = px * 0.5f
            // The screen takes the palette entry one past the body's base colour.
            val screenColor = palette[(i + 1) % palette.size]
            // Alpha 0.2 to 1.0. The 2 rad offset per machine keeps the screens out of step.
            val screenFlicker = (0.6f + 0.4f * sin(time * 4f + i * 2f)).coerceIn(0f, 1f)
            paint.color = ColorUtils.withAlpha(screenColor, screenFlicker)
            canvas.drawRect(mx + screenPx, machY + screenPx, mx + machW - screenPx, machY + machH * 0.5f, paint)

            // Control panel
            paint.color = ColorUtils.darken(palette[i % palette.size], 0.3f)
            canvas.drawRect(mx + screenPx, machY + machH * 0.6f, mx + machW - screenPx, machY + machH * 0.75f, paint)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // THEME: Nature / Mountain
    // Rolling hills, mountain silhouettes and swaying water
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawNature(canvas: Canvas, paint: Paint, palette: IntArray, w: Int, h: Int, time: Float) {
        val px = w / GRID_COLS.toFloat()

        // Sky gradient handled by background — just draw mountains/hills on top

        // Far mountains — layer 1 (most distant)
        paint.color = ColorUtils.darken(palette[4], 0.5f)
        // Ranges are painted far to near, each over the previous one.
        drawMountainRange(canvas, paint, w, h * 0.4f, h, px, 5, 0.3f)

        // Mid mountains — layer 2
        paint.color = ColorUtils.darken(palette[1], 0.4f)
        drawMountainRange(canvas, paint, w, h * 0.5f, h, px, 4, 0.25f)

        // Near hills — layer 3
        paint.color = palette[1]
        drawMountainRange(canvas, paint, w, h * 0.65f, h, px, 3, 0.15f)

        // Ground
        paint.color = ColorUtils.darken(palette[1], 0.3f)
        // Covers the lower parts of all three ranges from 75% of the height down.
        canvas.drawRect(0f, h * 0.75f, w.toFloat(), h.toFloat(), paint)

        // Water / river
        val waterY = h * 0.78f
        val waterSway = sin(time * 0.8f) * px
        paint.color = ColorUtils.withAlpha(palette[4], 0.3f)
        canvas.drawRect(0f, waterY + waterSway, w.toFloat(), h.toFloat(), paint)
    }

    private fun drawMountainRange(canvas: Canvas, paint: Paint, w: Int, baseY: Float, h: Int, px: Float, peaks: Int, heightFraction: Float) {
        val peakWidth = w.toFloat() / (peaks * 2)
        for (p in 0 until peaks * 2) {
            val peakX = p * peakWidth
            val isPeak = p % 2 == 0
            // Even-index segments rise heightFraction × h × 0.6, 0.8 or 1.0 above baseY, cycling
            // with p % 3. Odd ones rise only 0.3 of that. With h = 2000 and fraction 0.3, segment
            // 0 peaks 360 above baseY and segment 1 only 180.
            val peakY = if (isPeak) baseY - h * heightFraction * (0.6f + 0.2f * (p % 3))
                        else baseY - h * heightFraction * 0.3f

            // Columns per segment, at least one so t below never divides by zero. For example, w =
            // 1080, px = 27 and peaks = 5 give peakWidth 108 and 4 columns.
            val steps = (peakWidth / px).roundToInt().coerceAtLeast(1)
            for (s in 0 until steps) {
                val sx = peakX + s * px
                val t = s.toFloat() / steps
                // Tent profile: it climbs to peakY at t = 0.5 and falls back. t stops at (steps -
                // 1) / steps, so the last column never returns fully to baseY.
                val sy = if (t < 0.5f) baseY - (baseY - peakY) * 2 * t
                         else baseY - (baseY - peakY) * 2 * (1f - t)
                // Each column is filled down to the canvas bottom and widened by one unit, so
                // neighbours overlap at fractional edges.
                canvas.drawRect(sx, sy, sx + px + 1, h.toFloat(), paint)
            }
        }
    }

    /**
     * col and widthCols are in grid columns; height is in rows of px.
     */
    private data class BuildingDef(val col: Int, val height: Int, val widthCols: Int)
}
