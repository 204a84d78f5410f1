/*
 * Tests the Browse screen through the launched activity. It covers card contents and the premium
 * badge, category chips that filter the grid, the empty state that replaces the grid when nothing
 * matches, and a tap that navigates to Preview with the wallpaper's ID. Each test waits until the
 * seeded catalog fills the grid with 30 cards and treats the adapter's current list as the source
 * of truth. tearDown clears the database and view model singletons.
 */
package com.ralravex.wallcraft.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.launchApp
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.navController
import com.ralravex.wallcraft.resetProcessState
import com.ralravex.wallcraft.ui.browse.WallpaperAdapter
import com.ralravex.wallcraft.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseFragmentTest {

    @After
    fun tearDown() = resetProcessState()

    /**
     * The list last submitted to the adapter, in the grid's order and under its current filter.
     */
    private fun shown(grid: RecyclerView) = (grid.adapter as WallpaperAdapter).currentList

    private fun chip(chips: ChipGroup, text: String) =
        (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.single { it.text == text }

    @Test
    fun gridShowsCardsChipsFilterItAndTapOpensPreview() {
        val activity = launchApp().get()
        val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
        waitFor { grid.adapter!!.itemCount == 30 }

        // Sorted by theme, then name: Back Alley (free), Neon City Rain, Neon Highway (premium).
        val cards = (0..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        val first = shown(grid)[0]
        assertEquals(first.name, cards[0].findViewById<TextView>(R.id.wallpaper_name).text)
        assertEquals("Cyberpunk", cards[0].findViewById<TextView>(R.id.wallpaper_category).text)
        assertEquals(first.gradientTopColor, (cards[0].findViewById<View>(R.id.wallpaper_preview).background as ColorDrawable).color)
        assertEquals(View.GONE, cards[0].findViewById<View>(R.id.premium_badge).visibility)
        assertTrue(shown(grid)[2].isPremium)
        assertEquals(View.VISIBLE, cards[2].findViewById<View>(R.id.premium_badge).visibility)

        val chips = activity.findViewById<ChipGroup>(R.id.category_chips)
        assertEquals(listOf("All", "Cyberpunk", "Pixel Forest", "Retro Arcade", "Lo-fi Room", "Space", "Nature"),
            (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        chip(chips, "Nature").performClick()
        // Five seeded wallpapers are Nature. Checking its chip must leave it as the only checked
        // chip.
        waitFor { grid.adapter!!.itemCount == 5 }
        assertEquals(setOf("NATURE"), shown(grid).map { it.theme }.toSet())
        assertEquals(listOf(chip(chips, "Nature")), (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.filter { it.isChecked })
        chip(chips, "All").performClick()
        waitFor { grid.adapter!!.itemCount == 30 }
        assertTrue(chip(chips, "All").isChecked)
        assertFalse(chip(chips, "Nature").isChecked)

        val tapped = shown(grid)[1]
        // Scrolling back to the top lays out position 1 so that it has a view holder to click. The
        // tapped wallpaper is read from the list beforehand.
        grid.scrollToPosition(0)
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { navController(activity).currentDestination?.id == R.id.nav_preview }
        assertEquals(tapped.id, navController(activity).currentBackStackEntry!!.arguments!!.getString("wallpaperId"))
    }

    @Test
    fun emptyStateReplacesGridWhenNoWallpaperMatchesTheFilter() {
        val activity = launchApp().get()
        val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
        waitFor { grid.adapter!!.itemCount == 30 }
        val dao = WallCraftApp.getInstance().database.wallpaperDao()
        // Writes straight through the DAO and moves every Space wallpaper to Nature, so the Space
        // filter matches nothing. The screen must pick up the change without a relaunch.
        runBlocking { dao.getAllWallpapersList().filter { it.theme == "SPACE" }.forEach { dao.updateWallpaper(it.copy(theme = "NATURE")) } }

        val chips = activity.findViewById<ChipGroup>(R.id.category_chips)
        chip(chips, "Space").performClick()
        val empty = activity.findViewById<View>(R.id.empty_state)
        // Visibility changes only once the filtered list comes back empty, so the test polls
        // instead of checking right after the click.
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, grid.visibility)

        chip(chips, "Nature").performClick()
        // Nature now holds its own 5 wallpapers plus the 5 moved from Space, which gives 10 cards.
        waitFor { grid.visibility == View.VISIBLE && grid.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun premiumWallpaperIsLockedUntilItsThemeIsUnlocked() {
        // Checks the model rule first: a free wallpaper is always available, and a premium one
        // only once it is unlocked.
        val locked = Wallpaper("a", "A", "SPACE", isPremium = true)
        assertTrue(Wallpaper("f", "F", "SPACE").isAvailable())
        assertFalse(locked.isAvailable())
        assertTrue(locked.copy(isUnlocked = true).isAvailable())

        val activity = launchApp().get()
        val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
        waitFor { grid.adapter!!.itemCount == 30 }
        // Unlocking through the repository must update the grid live. Position 2 is the premium
        // Cyberpunk card, and its badge must disappear.
        runBlocking { WallCraftApp.getInstance().repository.unlockTheme("CYBERPUNK") }
        waitFor { grid.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<View>(R.id.premium_badge)?.visibility == View.GONE }
        // Of the 12 premium wallpapers, the 2 Cyberpunk ones are now unlocked, which leaves 10
        // locked.
        assertEquals(10, shown(grid).count { it.isPremium && !it.isUnlocked })
    }
}
