package com.ralravex.wallcraft

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralravex.wallcraft.data.AppDatabase
import com.ralravex.wallcraft.service.PixelWallpaperService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the main looper, a frame at a time, until the condition holds: Room and the seeding work on
 * other threads.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** Starts the activity that the launcher starts for this package. */
fun launchApp(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activityClass, intent).setup()
}

/**
 * Forgets the singletons that would outlive each test's application in Robolectric's class
 * loader: the database, which it closes, and the view model factory that holds the application.
 */
fun resetProcessState() {
    val database = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (database.get(null) as AppDatabase?)?.close()
    database.set(null, null)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

fun navController(activity: Activity): NavController =
    ((activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/** Waits for the seeded Browse grid and taps the card at this position, as a user does. */
fun tapWallpaperCard(activity: Activity, position: Int) {
    val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
    waitFor { grid.adapter!!.itemCount == 30 && grid.findViewHolderForAdapterPosition(position) != null }
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    waitFor { activity.findViewById<android.view.View>(R.id.preview_wallpaper_name) != null }
}

/** The surface that the system hands a wallpaper engine: each locked canvas draws into [bitmap]. */
class BitmapSurfaceHolder(width: Int, height: Int) : SurfaceHolder {
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    var framesPosted = 0
        private set

    override fun lockCanvas() = Canvas(bitmap)
    override fun lockCanvas(dirty: Rect?) = lockCanvas()
    override fun unlockCanvasAndPost(canvas: Canvas) { framesPosted++ }
    override fun getSurfaceFrame() = Rect(0, 0, bitmap.width, bitmap.height)
    override fun getSurface(): Surface? = null
    override fun addCallback(callback: SurfaceHolder.Callback) {}
    override fun removeCallback(callback: SurfaceHolder.Callback) {}
    override fun isCreating() = false
    @Deprecated("Deprecated in Java")
    override fun setType(type: Int) {}
    override fun setFixedSize(width: Int, height: Int) {}
    override fun setSizeFromLayout() {}
    override fun setFormat(format: Int) {}
    override fun setKeepScreenOn(screenOn: Boolean) {}
}

/** Binds the live wallpaper as the system does and shows it on [holder]. */
fun showWallpaper(holder: BitmapSurfaceHolder): WallpaperService.Engine {
    val engine = Robolectric.setupService(PixelWallpaperService::class.java).onCreateEngine()
    engine.onCreate(holder)
    engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, holder.bitmap.width, holder.bitmap.height)
    engine.onVisibilityChanged(true)
    return engine
}
