/*
 * Composites one wallpaper frame onto a Canvas: a vertical gradient fill, then the PixelGrid
 * scene, then scene particles, then weather particles, each painted over the ones before.
 * drawFrame advances a running clock that PixelGrid uses to animate, and shifts the object and
 * particle layers by device tilt scaled by each layer's parallax multiplier. The palette is passed
 * to PixelGrid on every frame, and setPalette replaces it only with arrays of five or more colors.
 */
package com.ralravex.wallcraft.engine

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.ralravex.wallcraft.model.AnimationLayer
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.util.ColorUtils

/**
 * SceneRenderer — compositor that draws all layers in correct order.
 * 
 * Layer stack (back to front):
 *   1. Background gradient
 *   2. Environment objects (buildings, trees, etc.)
 *   3. Scene particles
 *   4. Weather particles
 */
class SceneRenderer {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val objectPaint = Paint().apply { style = Paint.Style.FILL }
    private val particlePaint = Paint().apply { style = Paint.Style.FILL }

    /**
     * drawFrame reads entries 1, 2 and 3 as the object, scene-particle and weather layers; entry 0
     * is not read here.
     */
    private val layers = AnimationLayer.defaultStack()
    private var palette = intArrayOf(
        0xFFF97316.toInt(),
        0xFF00F5FF.toInt(),
        0xFFB026FF.toInt(),
        0xFFFF2D78.toInt(),
        0xFF39FF14.toInt()
    )
    private var elapsedTime = 0f

    companion object {
        // Max tilt offset in pixels at 100% intensity
        private const val MAX_PARALLAX_PX = 30f
    }

    fun setPalette(colors: IntArray) {
        // Shorter arrays are ignored and the previous palette stays, since the themes read up to
        // palette[4]. The caller's array is stored as is, so later edits to it show up in drawing.
        if (colors.size >= 5) palette = colors
    }

    fun drawFrame(
        canvas: Canvas,
        wallpaper: Wallpaper,
        particleSystem: ParticleSystem,
        pixelGrid: PixelGrid,
        tiltX: Float,
        tiltY: Float,
        deltaSeconds: Float
    ) {
        // The clock only grows until reset() zeroes it.
        elapsedTime += deltaSeconds
        val w = canvas.width
        val h = canvas.height

        // 1. Background
        drawBackground(canvas, wallpaper, w, h)

        // 2. Environment object layer
        val objLayer = layers[1]
        // For example, a multiplier of 0.5 with tiltX = 1 shifts the layer 15 px sideways; the
        // vertical shift is halved, so tiltY = 1 gives 7.5 px.
        val objTiltX = if (wallpaper.parallaxEnabled)
            objLayer.parallaxMultiplier * tiltX * MAX_PARALLAX_PX else 0f
        val objTiltY = if (wallpaper.parallaxEnabled)
            objLayer.parallaxMultiplier * tiltY * MAX_PARALLAX_PX * 0.5f else 0f

        // save/restore keeps this translation from carrying into the next layer.
        canvas.save()
        canvas.translate(objTiltX, objTiltY)
        pixelGrid.draw(canvas, objectPaint, palette, w, h, elapsedTime)
        canvas.restore()

        // 3. Scene particles
        val particleLayer = layers[2]
        val particleTiltX = if (wallpaper.parallaxEnabled)
            particleLayer.parallaxMultiplier * tiltX * MAX_PARALLAX_PX else 0f
        val particleTiltY = if (wallpaper.parallaxEnabled)
            particleLayer.parallaxMultiplier * tiltY * MAX_PARALLAX_PX * 0.5f else 0f

        canvas.save()
        canvas.translate(particleTiltX, particleTiltY)
        drawParticles(canvas, particleSystem, isWeatherLayer = false)
        canvas.restore()

        // 4. Weather layer
        val weatherLayer = layers[3]
        val weatherTiltX = if (wallpaper.parallaxEnabled)
            weatherLayer.parallaxMultiplier * tiltX * MAX_PARALLAX_PX else 0f
        val weatherTiltY = if (wallpaper.parallaxEnabled)
            weatherLayer.parallaxMultiplier * tiltY * MAX_PARALLAX_PX * 0.5f else 0f

        canvas.save()
        canvas.translate(weatherTiltX, weatherTiltY)
        drawParticles(canvas, particleSystem, isWeatherLayer = true)
        canvas.restore()
    }

    private fun drawBackground(canvas: Canvas, wallpaper: Wallpaper, w: Int, h: Int) {
        // A color of 0 counts as unset and falls back to the dark default, so fully transparent
        // black cannot be chosen.
        val topColor = if (wallpaper.gradientTopColor != 0) wallpaper.gradientTopColor
                       else Color.parseColor("#0A0A0F")
        val bottomColor = if (wallpaper.gradientBottomColor != 0) wallpaper.gradientBottomColor
                          else Color.parseColor("#141420")

        // The gradient depends on the canvas height, so it is rebuilt every frame.
        backgroundPaint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            topColor, bottomColor,
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), backgroundPaint)
    }

    private fun drawParticles(canvas: Canvas, particleSystem: ParticleSystem, isWeatherLayer: Boolean) {
        val particles = if (isWeatherLayer) particleSystem.weatherParticles
                        else particleSystem.sceneParticles

        // Dead particles are skipped; the rest are squares centered on x, y, so size 6 covers x -
        // 3 to x + 3.
        particles.forEach { p ->
            if (!p.isDead) {
                particlePaint.color = ColorUtils.withAlpha(p.color, p.alpha)
                val half = p.size / 2f
                canvas.drawRect(p.x - half, p.y - half, p.x + half, p.y + half, particlePaint)
            }
        }
    }

    fun reset() {
        elapsedTime = 0f
    }
}
