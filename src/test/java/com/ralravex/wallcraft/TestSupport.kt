package com.ralravex.wallcraft

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ralravex.wallcraft.data.AppDatabase
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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

private fun navHost(activity: Activity) =
    (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

fun navController(activity: Activity): NavController = navHost(activity).navController

fun currentFragment(activity: Activity): Fragment = navHost(activity).childFragmentManager.primaryNavigationFragment!!

/** Waits for the seeded Browse grid and taps the card at this position, as a user does. */
fun tapWallpaperCard(activity: Activity, position: Int) {
    val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
    waitFor { grid.adapter!!.itemCount == 30 && grid.findViewHolderForAdapterPosition(position) != null }
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    waitFor { activity.findViewById<android.view.View>(R.id.preview_wallpaper_name) != null }
}
