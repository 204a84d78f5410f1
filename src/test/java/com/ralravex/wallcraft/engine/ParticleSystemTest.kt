/*
 * Tests ParticleSystem on a 100 by 200 area with a five-colour palette. One test checks the
 * particle counts that each weather name produces; the other checks how update moves, recycles and
 * recolours particles.
 */
package com.ralravex.wallcraft.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ParticleSystemTest {

    private val palette = intArrayOf(1, 2, 3, 4, 5)

    @Test
    fun eachWeatherHasItsParticleCount() {
        // Every weather keeps 25 scene particles, and an unrecognised name such as hail gets no
        // weather particles, the same as none.
        val counts = listOf("rain", "snow", "stars", "none", "hail").associateWith { weather ->
            ParticleSystem().apply { initialize(100, 200, palette, weather) }.let { it.sceneParticles.size to it.weatherParticles.size }
        }
        assertEquals(mapOf("rain" to (25 to 80), "snow" to (25 to 50), "stars" to (25 to 40), "none" to (25 to 0), "hail" to (25 to 0)), counts)
    }

    @Test
    fun particlesPastAnEdgeOrAtEndOfLifeAreRecycled() {
        val system = ParticleSystem().apply { initialize(100, 200, palette, "rain") }
        val (below, left, kept) = system.weatherParticles
        // Each particle is placed just past a recycle limit: below at 251, which is more than 50
        // under the bottom of 200, and left at −51. Their zero velocity means only recycling can
        // move them.
        below.apply { y = 251f; velocityY = 0f; life = 1f; maxLife = 100f }
        left.apply { x = -51f; y = 100f; velocityX = 0f; life = 1f; maxLife = 100f }
        kept.apply { x = 50f; y = 100f; velocityX = 0f; velocityY = 10f; life = 1f; maxLife = 100f }
        val dying = system.sceneParticles[0].apply { y = 100f; life = 0.001f; maxLife = 1f }

        // Speed scales simulated time: 0.1 s at 1.5 moves a particle 1.5 px at 10 px/s.
        system.update(0.1f, 1.5f)
        assertTrue(below.y <= 0f && below.life == 1f && below.color == 0xCC99CCFF.toInt())
        assertTrue(left.y <= 0f && left.life == 1f && left.x >= 0f)
        assertEquals(101.5f, kept.y, 0.001f)
        assertTrue(dying.y >= 200f && dying.life == 1f && dying.color in palette)
    }
}
