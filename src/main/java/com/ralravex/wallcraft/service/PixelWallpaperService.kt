/*
 * Runs a live wallpaper whose engine passes Android's surface and visibility callbacks to a
 * WallpaperEngine that does the drawing. Each PixelEngine builds its SensorHelper and
 * WallpaperEngine in onCreate, so the later callbacks rely on onCreate having run first. It loads
 * the active wallpaper in onCreate and again each time the engine becomes visible, so a choice
 * made while it was hidden shows on return. Loading runs as a coroutine on the main dispatcher,
 * which is the same thread as the render loop, and onDestroy cancels that scope.
 */
package com.ralravex.wallcraft.service

import android.graphics.Color
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.util.SensorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PixelWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = PixelEngine()

    inner class PixelEngine : Engine() {

        private lateinit var sensorHelper: SensorHelper
        lateinit var wallpaperEngine: WallpaperEngine
        // SupervisorJob keeps one failed load from cancelling the whole scope, so later launches
        // from loadActiveWallpaper still run.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            sensorHelper = SensorHelper(this@PixelWallpaperService)
            wallpaperEngine = WallpaperEngine(surfaceHolder, sensorHelper)

            // Load the active wallpaper from the repository
            loadActiveWallpaper()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            wallpaperEngine.onSurfaceChanged(width, height)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            wallpaperEngine.onVisibilityChanged(visible)
            if (visible) loadActiveWallpaper()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Stops the render loop and the sensor when the surface goes away. A later visible
            // callback starts the loop again.
            wallpaperEngine.onDestroy()
        }

        override fun onDestroy() {
            super.onDestroy()
            wallpaperEngine.onDestroy()
            scope.cancel()
        }

        private fun loadActiveWallpaper() {
            val repo = (application as WallCraftApp).repository
            scope.launch {
                val id = repo.activeWallpaperId
                // If there is no active id, or the id finds nothing, wallpaper is null and the
                // built-in fallback below is used.
                val wallpaper = if (id != null) repo.getWallpaperById(id) else null
                // Fall back to a built-in wallpaper when none is active
                val wp = wallpaper ?: Wallpaper(
                    id = "cyber_neon_rain",
                    name = "Neon City Rain",
                    theme = "CYBERPUNK",
                    gradientTopColor = Color.parseColor("#1a0533"),
                    gradientBottomColor = Color.parseColor("#0d001a")
                )
                wallpaperEngine.loadWallpaper(wp)
            }
        }
    }
}
