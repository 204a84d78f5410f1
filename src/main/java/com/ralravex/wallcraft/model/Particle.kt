/*
 * Holds one particle's position, motion and fading life, and moves it by elapsed time in update.
 * reset reuses the same instance by giving it a random spawn point, speed, size and lifetime for
 * the chosen ParticleType. isDead turns true once life reaches zero. Positions are in pixels with
 * y growing downward, so a positive velocityY falls.
 */
package com.ralravex.wallcraft.model

import kotlin.random.Random
import kotlin.math.roundToInt

/**
 * A single animated particle (rain drop, snowflake, star, etc.)
 */
data class Particle(
    var x: Float,
    var y: Float,
    var velocityX: Float = 0f,
    var velocityY: Float = 0f,
    var size: Float = 4f,
    var color: Int = 0,
    var alpha: Float = 1f,
    /** 0..1 — particles fade out at the end of their life */
    var life: Float = 1f,
    var maxLife: Float = 1f
) {
    val isDead: Boolean get() = life <= 0f

    fun update(deltaSeconds: Float) {
        x += velocityX * deltaSeconds
        y += velocityY * deltaSeconds
        if (maxLife > 0f) {
            // life runs from 1 to 0 over maxLife seconds: with maxLife 4 and a 0.033 s step it
            // drops about 0.008 per step and ends after about 4 s. A maxLife of zero or below
            // leaves life and alpha unchanged.
            life -= deltaSeconds / maxLife
            alpha = life.coerceIn(0f, 1f)
        }
    }

    fun reset(screenWidth: Int, screenHeight: Int, newColor: Int, type: ParticleType) {
        color = newColor
        life = 1f
        alpha = 1f
        when (type) {
            ParticleType.RAIN -> {
                x = Random.nextFloat() * screenWidth
                // Rain and snow start above the top edge, up to 20% or 10% of the screen height,
                // so they fall into view.
                y = -Random.nextFloat() * screenHeight * 0.2f
                velocityX = Random.nextFloat() * 20f - 10f
                velocityY = 400f + Random.nextFloat() * 200f
                size = 2f + Random.nextFloat() * 2f
                maxLife = 3f + Random.nextFloat() * 2f
            }
            ParticleType.SNOW -> {
                x = Random.nextFloat() * screenWidth
                y = -Random.nextFloat() * screenHeight * 0.1f
                velocityX = Random.nextFloat() * 40f - 20f
                velocityY = 50f + Random.nextFloat() * 80f
                size = 3f + Random.nextFloat() * 4f
                maxLife = 8f + Random.nextFloat() * 4f
            }
            ParticleType.STAR -> {
                x = Random.nextFloat() * screenWidth
                y = Random.nextFloat() * screenHeight
                velocityX = 0f
                velocityY = 0f
                size = 2f + Random.nextFloat() * 3f
                maxLife = 2f + Random.nextFloat() * 3f
                alpha = Random.nextFloat()
            }
            ParticleType.FLOATING_PIXEL -> {
                x = Random.nextFloat() * screenWidth
                // Starts up to 50 px below the bottom edge; the negative velocityY makes it rise.
                y = screenHeight.toFloat() + Random.nextFloat() * 50f
                velocityX = Random.nextFloat() * 30f - 15f
                velocityY = -(30f + Random.nextFloat() * 60f)
                size = 4f + Random.nextFloat() * 6f
                maxLife = 5f + Random.nextFloat() * 5f
            }
            ParticleType.NEON_SIGN -> {
                // Placed in the middle 60% of the width and the 10%–50% band of the height,
                // rounded to whole pixels.
                x = (screenWidth * (0.2f + Random.nextFloat() * 0.6f)).roundToInt().toFloat()
                y = (screenHeight * (0.1f + Random.nextFloat() * 0.4f)).roundToInt().toFloat()
                velocityX = 0f
                velocityY = 0f
                size = 6f + Random.nextFloat() * 8f
                maxLife = 1f + Random.nextFloat() * 2f
            }
        }
    }

    enum class ParticleType {
        RAIN, SNOW, STAR, FLOATING_PIXEL, NEON_SIGN
    }
}
