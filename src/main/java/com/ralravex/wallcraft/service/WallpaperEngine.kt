/*
 * Drives frame-by-frame drawing of one wallpaper on a SurfaceHolder, using a Runnable that reposts
 * itself on a main-looper Handler. loadWallpaper stores the wallpaper and passes its theme and
 * chosen palette to the grid, the particle system and the renderer. onSurfaceChanged seeds the
 * particles again at the new size. onVisibilityChanged starts or stops both the loop and the tilt
 * sensor. Each frame advances the particles by the elapsed time, then hands the canvas, tilt and
 * state to SceneRenderer.
 */
package com.ralravex.wallcraft.service

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.ralravex.wallcraft.engine.ParticleSystem
import com.ralravex.wallcraft.engine.PixelGrid
import com.ralravex.wallcraft.engine.SceneRenderer
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.util.ColorUtils
import com.ralravex.wallcraft.util.SensorHelper

class WallpaperEngine(
    private val surfaceHolder: SurfaceHolder,
    private val sensorHelper: SensorHelper
) {
    private val renderer = SceneRenderer()
    private val particleSystem = ParticleSystem()
    private val pixelGrid = PixelGrid()

    private var wallpaper: Wallpaper? = null
    private var isRunning = false
    private var isVisible = false

    private val handler = Handler(Looper.getMainLooper())
    private var lastFrameTime = System.nanoTime()
    /**
     * These sizes are used for the particle area until onSurfaceChanged reports the real size, for
     * example when loadWallpaper runs first.
     */
    private var surfaceWidth = 1080
    private var surfaceHeight = 1920

    private val drawRunnable = object : Runnable {
        override fun run() {
            // Both flags are checked on every tick, so clearing either one ends the chain because
            // the runnable stops reposting itself.
            if (isVisible && isRunning) {
                drawFrame()
                // Before any wallpaper is loaded, the loop still ticks every 33 ms but draws
                // nothing, because drawFrame returns early.
                val delay = wallpaper?.let { Wallpaper.frameDelayMs(it.animationSpeed) } ?: 33L
                handler.postDelayed(this, delay)
            }
        }
    }

    fun loadWallpaper(wp: Wallpaper) {
        wallpaper = wp
        pixelGrid.setTheme(wp.theme)

        val palettes = ColorUtils.palettesForTheme(wp.theme)
        // An out-of-range index falls back to the first palette. For example, index 4 with three
        // palettes uses palettes[0].
        val palette = if (wp.selectedPaletteIndex in palettes.indices)
            palettes[wp.selectedPaletteIndex] else palettes[0]

        renderer.setPalette(palette)
        particleSystem.setPalette(palette)
        particleSystem.initialize(surfaceWidth, surfaceHeight, palette, wp.weatherOverlay)
        renderer.reset()
        // The load finishes after the engine has become visible, so its parallax starts here.
        if (isVisible && wp.parallaxEnabled) sensorHelper.start()
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        wallpaper?.let {
            val palettes = ColorUtils.palettesForTheme(it.theme)
            val palette = if (it.selectedPaletteIndex in palettes.indices)
                palettes[it.selectedPaletteIndex] else palettes[0]
            particleSystem.initialize(width, height, palette, it.weatherOverlay)
        }
    }

    fun onVisibilityChanged(visible: Boolean) {
        isVisible = visible
        if (visible) {
            // Resetting the clock keeps the time spent hidden from being counted as the first
            // frame's dt.
            lastFrameTime = System.nanoTime()
            // Start the parallax sensor if enabled
            if (wallpaper?.parallaxEnabled == true) {
                sensorHelper.start()
            }
            startRenderLoop()
        } else {
            stopRenderLoop()
            sensorHelper.stop()
        }
    }

    fun onDestroy() {
        stopRenderLoop()
        sensorHelper.stop()
        particleSystem.clear()
    }

    private fun drawFrame() {
        val wp = wallpaper ?: return
        var canvas: Canvas? = null
        try {
            canvas = surfaceHolder.lockCanvas()
            if (canvas != null) {
                val now = System.nanoTime()
                // This is the number of seconds since the last frame, clamped to 0..0.1 so a stall
                // cannot make particles jump far. A 250 ms gap gives dt 0.1, and a 16 ms gap gives
                // 0.016.
                val dt = ((now - lastFrameTime) / 1e9).toFloat().coerceIn(0f, 0.1f)
                lastFrameTime = now

                val speedMul = when (wp.animationSpeed) {
                    Wallpaper.SPEED_SLOW -> 0.5f
                    Wallpaper.SPEED_FAST -> 1.5f
                    else -> 1.0f
                }

                particleSystem.update(dt, speedMul)
                val tiltX = if (wp.parallaxEnabled) sensorHelper.tiltX else 0f
                val tiltY = if (wp.parallaxEnabled) sensorHelper.tiltY else 0f

                renderer.drawFrame(canvas, wp, particleSystem, pixelGrid, tiltX, tiltY, dt)
            }
        } finally {
            if (canvas != null) {
                // Posting sits in finally so a locked canvas is always released, even if drawing
                // threw. An IllegalArgumentException from the post itself is swallowed.
                try { surfaceHolder.unlockCanvasAndPost(canvas) } catch (_: IllegalArgumentException) {}
            }
        }
    }

    private fun startRenderLoop() {
        // This guard stops a second post of drawRunnable, which would run two interleaved chains
        // at twice the frame rate.
        if (isRunning) return
        isRunning = true
        handler.post(drawRunnable)
    }

    private fun stopRenderLoop() {
        isRunning = false
        handler.removeCallbacks(drawRunnable)
    }
}
