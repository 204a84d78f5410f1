/*
 * Launches the activity that the launcher starts and checks the first screen: the bottom bar lists
 * its three destinations in order with Browse selected, and the Browse grid fills from the seeded
 * catalog in two columns. The grid is polled until it holds 30 items because seeding runs on other
 * threads. tearDown clears the process-wide singletons between tests.
 */
package com.ralravex.wallcraft

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralravex.wallcraft.ui.browse.WallpaperAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = resetProcessState()

    @Test
    fun launcherShowsBottomNavigationOverBrowseGridOfSeededCatalog() {
        val activity = launchApp().get()
        assertEquals(MainActivity::class.java, activity.javaClass)

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(View.VISIBLE, nav.visibility)
        assertEquals(listOf(R.id.nav_browse, R.id.nav_customize, R.id.nav_store), (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertEquals(R.id.nav_browse, nav.selectedItemId)

        val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
        waitFor { grid.adapter!!.itemCount == 30 }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val catalog = (grid.adapter as WallpaperAdapter).currentList
        assertEquals(12, catalog.count { it.isPremium })
        // Thirty distinct IDs among 30 items means no wallpaper appears twice.
        assertEquals(30, catalog.map { it.id }.toSet().size)
    }
}
