/*
 * Keeps two fixed-size pools of particles for a scene: accent-colored floating pixels and an
 * optional weather layer of rain, snow or stars. initialize must run first; it sets the screen
 * size, palette and weather, then fills both pools. After that, update is called each frame with
 * elapsed seconds and a speed factor. It advances every particle and resets in place any that die
 * or leave the screen. setWeather rebuilds only the weather pool, while setPalette affects only
 * pixels recycled after it.
 */
package com.ralravex.wallcraft.engine

import com.ralravex.wallcraft.model.Particle
import kotlin.random.Random

/**
 * Manages the floating pixel and weather particles of a wallpaper scene.
 */
class ParticleSystem {

    /**
     * Both lists are exposed as mutable; their sizes change only in the init methods and clear,
     * never during update.
     */
    val sceneParticles = mutableListOf<Particle>()
    val weatherParticles = mutableListOf<Particle>()

    /**
     * Defaults that hold until initialize supplies the real size and palette.
     */
    private var screenWidth = 1080
    private var screenHeight = 1920
    private var accentColors = intArrayOf(0xFFF97316.toInt())
    /**
     * Accepted values are none, rain, snow and stars; any other string leaves the weather pool
     * empty.
     */
    private var weatherType = "none"

    companion object {
        private const val SCENE_PARTICLE_COUNT = 25
        private const val RAIN_PARTICLE_COUNT = 80
        private const val SNOW_PARTICLE_COUNT = 50
        private const val STAR_PARTICLE_COUNT = 40
    }

    fun initialize(width: Int, height: Int, palette: IntArray, weather: String) {
        screenWidth = width
        screenHeight = height
        // Must be non-empty, because picking a color calls Random.nextInt(size), which throws for
        // size 0.
        accentColors = palette
        weatherType = weather

        initSceneParticles()
        initWeatherParticles()
    }

    fun setWeather(weather: String) {
        weatherType = weather
        initWeatherParticles()
    }

    fun setPalette(palette: IntArray) {
        accentColors = palette
    }

    fun update(deltaSeconds: Float, speedMultiplier: Float) {
        // Scaling the delta by the multiplier means 0.016 s at speed 2 advances particles by 0.032
        // s.
        val dt = deltaSeconds * speedMultiplier

        // Update scene particles
        updateParticleList(sceneParticles, dt, Particle.ParticleType.FLOATING_PIXEL)

        // Update weather particles
        if (weatherType != "none") {
            // Unknown strings map to RAIN here, but initWeatherParticles left the weather list
            // empty for them, so nothing moves.
            val type = when (weatherType) {
                "rain" -> Particle.ParticleType.RAIN
                "snow" -> Particle.ParticleType.SNOW
                "stars" -> Particle.ParticleType.STAR
                else -> Particle.ParticleType.RAIN
            }
            updateParticleList(weatherParticles, dt, type)
        }
    }

    private fun updateParticleList(
        particles: MutableList<Particle>,
        deltaSeconds: Float,
        type: Particle.ParticleType
    ) {
        for (particle in particles) {
            particle.update(deltaSeconds)

            // Recycle dead or off-screen particles
            if (particle.isDead || particle.y > screenHeight + 50 || particle.y < -50 ||
                particle.x > screenWidth + 50 || particle.x < -50
            ) {
                // Particles are reset in place with a 50 px margin past each edge. The list size
                // never changes, so iterating while recycling is fine. Weather keeps its own color.
                val color = if (type == Particle.ParticleType.FLOATING_PIXEL)
                    // Scene pixels draw a fresh palette color each time they are recycled, so a
                    // setPalette call shows up gradually as old pixels die.
                    accentColors[Random.nextInt(accentColors.size)] else particle.color
                particle.reset(screenWidth, screenHeight, color, type)
            }
        }
    }

    private fun initSceneParticles() {
        sceneParticles.clear()
        for (i in 0 until SCENE_PARTICLE_COUNT) {
            val color = accentColors[Random.nextInt(accentColors.size)]
            val p = Particle(
                Random.nextFloat() * screenWidth,
                Random.nextFloat() * screenHeight
            )
            p.reset(screenWidth, screenHeight, color, Particle.ParticleType.FLOATING_PIXEL)
            // Stagger initial lives
            p.life = Random.nextFloat()
            sceneParticles.add(p)
        }
    }

    private fun initWeatherParticles() {
        weatherParticles.clear()
        // Clearing first means switching to none removes the old weather at once.
        if (weatherType == "none") return

        val type = when (weatherType) {
            "rain" -> Particle.ParticleType.RAIN
            "snow" -> Particle.ParticleType.SNOW
            "stars" -> Particle.ParticleType.STAR
            else -> return
        }

        // Pool size is fixed per type, e.g. rain always holds 80 particles until the weather
        // changes.
        val count = when (type) {
            Particle.ParticleType.RAIN -> RAIN_PARTICLE_COUNT
            Particle.ParticleType.SNOW -> SNOW_PARTICLE_COUNT
            Particle.ParticleType.STAR -> STAR_PARTICLE_COUNT
            else -> 0
        }

        // Weather color
        val weatherColor = when (type) {
            // The top byte is alpha, so rain and snow are drawn partly transparent while stars are
            // opaque.
            Particle.ParticleType.RAIN -> 0xCC99CCFF.toInt()
            Particle.ParticleType.SNOW -> 0xCCFFFFFF.toInt()
            else -> 0xFFFFFFFF.toInt()
        }

        for (i in 0 until count) {
            val p = Particle(
                Random.nextFloat() * screenWidth,
                Random.nextFloat() * screenHeight
            )
            p.reset(screenWidth, screenHeight, weatherColor, type)
            p.life = Random.nextFloat()
            if (type == Particle.ParticleType.STAR) {
                p.y = Random.nextFloat() * screenHeight // Spread across entire screen
            }
            weatherParticles.add(p)
        }
    }

    /**
     * Empties both pools, so update does nothing until initialize refills them; setWeather refills
     * only the weather pool.
     */
    fun clear() {
        sceneParticles.clear()
        weatherParticles.clear()
    }
}
