/*
 * Tests the Customize screen reached from the bottom bar. It must show the active wallpaper's
 * stored palette, speed, parallax and weather. Apply must write edited values back, mark the
 * wallpaper active and open the system live wallpaper picker. The tests also cover stored values
 * out of range, a palette with no colours, and no active wallpaper. openCustomize stores settings
 * after the seeded catalog exists and before switching tabs, then waits until the wallpaper name
 * is shown.
 */
package com.ralravex.wallcraft.ui

import android.app.Activity
import android.app.WallpaperManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.launchApp
import com.ralravex.wallcraft.resetProcessState
import com.ralravex.wallcraft.ui.customize.PaletteAdapter
import com.ralravex.wallcraft.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomizeFragmentTest {

    private val repository get() = WallCraftApp.getInstance().repository

    @After
    fun tearDown() = resetProcessState()

    /** Stores an active wallpaper with these settings, then opens Customize from the bottom bar. */
    private fun openCustomize(id: String?, palette: Int = 0, speed: Int = 1, parallax: Boolean = false, weather: String = "none"): Activity {
        val activity = launchApp().get()
        // Seeding runs on other threads; waiting until forest_dawn exists means updateSettings
        // below writes to a seeded row.
        waitFor { runBlocking { repository.getWallpaperById("forest_dawn") } != null }
        if (id != null) {
            runBlocking { repository.updateSettings(id, palette, speed, parallax, weather) }
            repository.activeWallpaperId = id
        }
        // Settings are already stored at this point, so the screen opens with them in place.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_customize
        // A non-empty name shows that the screen has loaded. With no active wallpaper the name is
        // the empty text, which also passes.
        waitFor { activity.findViewById<TextView>(R.id.selected_wallpaper_name)?.text?.isNotEmpty() == true }
        return activity
    }

    private fun checkedChip(activity: Activity, group: Int) =
        activity.findViewById<ChipGroup>(group).checkedChipIds.single()

    private fun palettes(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.palette_recycler).adapter as PaletteAdapter).currentList

    @Test
    fun showsStoredSettingsAndApplyWritesChangesThenStartsPicker() {
        // Speed 0 must show as the slow chip; after the edits below, the fast chip stores as speed
        // 2.
        val activity = openCustomize("forest_dawn", palette = 1, speed = 0, parallax = true, weather = "rain")
        assertEquals("Forest Dawn", activity.findViewById<TextView>(R.id.selected_wallpaper_name).text)
        val recycler = activity.findViewById<RecyclerView>(R.id.palette_recycler)
        waitFor { recycler.childCount == 5 }
        assertEquals(listOf("Default", "Warm", "Cool", "Vivid", "Muted"),
            (0 until 5).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.palette_label).text.toString() })
        assertEquals(listOf(1), palettes(activity).filter { it.isSelected }.map { it.index })
        assertEquals(R.id.chip_slow, checkedChip(activity, R.id.speed_chips))
        assertTrue(activity.findViewById<SwitchMaterial>(R.id.switch_parallax).isChecked)
        assertEquals(R.id.chip_weather_rain, checkedChip(activity, R.id.weather_chips))

        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        activity.findViewById<Chip>(R.id.chip_fast).performClick()
        activity.findViewById<SwitchMaterial>(R.id.switch_parallax).performClick()
        activity.findViewById<Chip>(R.id.chip_weather_stars).performClick()
        // Palette 3 becoming selected shows that the clicks have reached the screen's state before
        // Apply is pressed.
        waitFor { palettes(activity)[3].isSelected }
        // Cleared here so that the assertion below shows Apply itself sets forest_dawn active.
        repository.activeWallpaperId = null
        activity.findViewById<Button>(R.id.btn_apply_changes).performClick()
        // Polls until a toast appears; only then are the stored row and the started activity read.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        val stored = runBlocking { repository.getWallpaperById("forest_dawn") }!!
        // Palette 3, the fast chip stored as speed 2, parallax toggled off from true, and stars.
        assertEquals(listOf(3, 2, false, "stars"), listOf(stored.selectedPaletteIndex, stored.animationSpeed, stored.parallaxEnabled, stored.weatherOverlay))
        assertEquals("forest_dawn", repository.activeWallpaperId)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(activity.getString(R.string.preview_apply_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storedValuesOutOfRangeShowAsDefaultsAndApplyAsThem() {
        // Palette 9, speed 7 and weather hail each have no matching option on the screen.
        val activity = openCustomize("space_orbit", palette = 9, speed = 7, weather = "hail")
        waitFor { palettes(activity).size == 5 }
        // No palette row is selected for index 9, while speed and weather fall back to the normal
        // and none chips.
        assertTrue(palettes(activity).none { it.isSelected })
        assertEquals(R.id.chip_normal, checkedChip(activity, R.id.speed_chips))
        assertEquals(R.id.chip_weather_none, checkedChip(activity, R.id.weather_chips))

        activity.findViewById<Button>(R.id.btn_apply_changes).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        val stored = runBlocking { repository.getWallpaperById("space_orbit") }!!
        // Apply stores the shown fallbacks for speed and weather, 1 and none, but keeps palette 9,
        // because no palette row was picked.
        assertEquals(listOf(9, 1, "none"), listOf(stored.selectedPaletteIndex, stored.animationSpeed, stored.weatherOverlay))
    }

    @Test
    fun aRowReboundToAColorlessPaletteKeepsNoSwatchOrClick() {
        val activity = openCustomize("forest_dawn")
        val recycler = activity.findViewById<RecyclerView>(R.id.palette_recycler)
        waitFor { recycler.childCount == 5 }
        val adapter = recycler.adapter as PaletteAdapter
        val holder = recycler.findViewHolderForAdapterPosition(3) as PaletteAdapter.PaletteViewHolder
        // Two palettes are submitted: the second has no colours, and index 0 is selected. Row 3's
        // holder is no longer needed for the list and is bound by hand to position 1.
        adapter.setPalettes(listOf(intArrayOf(1, 2), IntArray(0)), 0)
        waitFor { adapter.currentList.size == 2 }
        // Rebinding the reused holder to the empty palette must clear the swatch background and
        // click listener left over from its earlier bind.
        adapter.onBindViewHolder(holder, 1)
        assertNull(holder.itemView.findViewById<View>(R.id.palette_preview).background)
        assertFalse(holder.itemView.hasOnClickListeners())
    }

    @Test
    fun withoutActiveWallpaperShowsEmptyTextAndDisablesApply() {
        val activity = openCustomize(null)
        assertEquals(activity.getString(R.string.browse_empty), activity.findViewById<TextView>(R.id.selected_wallpaper_name).text)
        assertFalse(activity.findViewById<Button>(R.id.btn_apply_changes).isEnabled)
    }
}
