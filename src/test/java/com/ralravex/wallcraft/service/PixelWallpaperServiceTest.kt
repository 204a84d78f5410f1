/*
 * Drives the live wallpaper engine through BitmapSurfaceHolder and reads the drawn pixels to check
 * that it renders the repository's active wallpaper with its stored palette, weather, parallax and
 * speed. Before each test, seed registers a shadow accelerometer and waits for the seeded catalog
 * to contain space_orbit. Each test then stores settings and the active ID before binding the
 * engine. Frames advance only as the main looper is idled, so frame counts follow simulated time;
 * tearDown resets the database and view model singletons.
 */
package com.ralravex.wallcraft.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.ralravex.wallcraft.BitmapSurfaceHolder
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.resetProcessState
import com.ralravex.wallcraft.showWallpaper
import com.ralravex.wallcraft.util.ColorUtils
import com.ralravex.wallcraft.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PixelWallpaperServiceTest {

    private val app get() = WallCraftApp.getInstance()
    private val sensors get() = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    /**
     * Added to the shadow sensor manager in seed, so the engine has an accelerometer to register
     * for parallax.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    // Space's planet core spans 6 cells of w / 40 around (0.7 w, 0.4 h) on a 400 x 800 surface:
    // its top rows, above the swaying ring.
    private val coreX = 280
    private val coreY = 293

    @Before
    fun seed() {
        sensors.addSensor(accelerometer)
        // Seeding runs on other threads; the wait ensures the settings that activate writes land
        // on a seeded row.
        waitFor { runBlocking { app.repository.getWallpaperById("space_orbit") } != null }
    }

    @After
    fun tearDown() = resetProcessState()

    private fun activate(id: String, palette: Int = 0, speed: Int = 1, parallax: Boolean = false, weather: String = "none") {
        runBlocking { app.repository.updateSettings(id, palette, speed, parallax, weather) }
        app.repository.activeWallpaperId = id
    }

    /**
     * Allows a difference of up to 2 in each of red, green and blue; alpha is not compared.
     */
    private fun close(a: Int, b: Int) =
        abs(Color.red(a) - Color.red(b)) <= 2 && abs(Color.green(a) - Color.green(b)) <= 2 && abs(Color.blue(a) - Color.blue(b)) <= 2

    /** Most of the top row shows this colour: the top of the background gradient. */
    private fun topIs(bitmap: Bitmap, color: Int) = (0 until bitmap.width).count { close(bitmap.getPixel(it, 0), color) } > bitmap.width * 0.8

    /** Where the planet core starts, in the rows above the ring. */
    private fun coreLeftEdge(bitmap: Bitmap, color: Int) =
        (coreY - 1..coreY + 1).minOf { y -> (0 until bitmap.width).first { bitmap.getPixel(it, y) == color } }

    @Test
    fun drawsActiveWallpaperWithItsSettingsAndStopsWhenHidden() {
        activate("space_orbit", palette = 2, parallax = true, weather = "snow")
        val holder = BitmapSurfaceHolder(400, 800)
        val engine = showWallpaper(holder)
        val core = ColorUtils.palettesForTheme("SPACE")[2][0]
        // Three signs that the stored settings took effect: frames posted, the SPACE background
        // colour at the top, and palette 2's first colour at the core.
        waitFor { holder.framesPosted > 2 && topIs(holder.bitmap, Color.parseColor("#000011")) && holder.bitmap.getPixel(coreX, coreY) == core }
        // Snowflakes: white, faded over the dark blue background.
        assertTrue((0 until 400 * 800).any { val p = holder.bitmap.getPixel(it % 400, it / 400); Color.red(p) > 0x40 && Color.red(p) == Color.green(p) && Color.blue(p) - Color.red(p) in 0..0x11 })

        // Parallax: a tilt to the right moves the scene layer 0.3 x 30 px at full tilt.
        val edge = coreLeftEdge(holder.bitmap, core)
        // With parallax on, exactly one sensor listener is registered; hiding the engine must
        // remove it.
        assertEquals(1, sensors.listeners.size)
        // The test sends full gravity along x forty times and then only polls for the final 9 px
        // shift, without checking after any single reading.
        repeat(40) { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(SensorManager.GRAVITY_EARTH, 0f, 0f)).build()) }
        waitFor { coreLeftEdge(holder.bitmap, core) == edge + 9 }

        engine.onVisibilityChanged(false)
        val frames = holder.framesPosted
        // A full second of looper time with no new frame shows that hiding stops the frame loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(frames, holder.framesPosted)
        assertTrue(sensors.listeners.isEmpty())
        engine.onDestroy()
    }

    @Test
    fun withoutActiveWallpaperDrawsNeonCityRain() {
        // Both a null active ID and an ID with no stored row must fall back to the scene whose
        // background top is #1a0533.
        for (id in listOf(null, "deleted_wallpaper")) {
            app.repository.activeWallpaperId = id
            val holder = BitmapSurfaceHolder(400, 800)
            val engine = showWallpaper(holder)
            waitFor { holder.framesPosted > 2 && topIs(holder.bitmap, Color.parseColor("#1a0533")) }
            engine.onDestroy()
        }
    }

    @Test
    fun outOfRangePaletteIndexDrawsFirstPalette() {
        // Index 9 is past the SPACE palettes, yet the core must use palette 0's first colour.
        activate("space_orbit", palette = 9)
        val holder = BitmapSurfaceHolder(400, 800)
        val engine = showWallpaper(holder)
        waitFor { holder.framesPosted > 2 && holder.bitmap.getPixel(coreX, coreY) == ColorUtils.palettesForTheme("SPACE")[0][0] }
        engine.onDestroy()
    }

    @Test
    fun speedSetsTheFramePace() {
        // Speeds 0, 1 and 2 must give 20, 30 and 45 frames per simulated second, within one frame
        // either way.
        for ((speed, framesPerSecond) in listOf(0 to 20, 1 to 30, 2 to 45)) {
            activate("space_orbit", speed = speed)
            val holder = BitmapSurfaceHolder(40, 80)
            val engine = showWallpaper(holder)
            waitFor { holder.framesPosted > 2 }
            // Counting starts 100 ms after the first frames and then covers exactly one second of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val frames = holder.framesPosted
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue("speed $speed", abs(holder.framesPosted - frames - framesPerSecond) <= 1)
            engine.onDestroy()
        }
    }
}
