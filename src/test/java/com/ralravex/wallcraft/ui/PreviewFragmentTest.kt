/*
 * Robolectric tests of the wallpaper preview screen: applying an unlocked wallpaper, a locked
 * premium one, and an id the repository does not hold. Each test launches the app and reaches the
 * preview either by tapping a browse card or by navigating with a wallpaperId argument. It then
 * checks the shown views, the latest toast, the repository's active wallpaper id and the next
 * activity the screen started. Process state is reset after every test.
 */
package com.ralravex.wallcraft.ui

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.launchApp
import com.ralravex.wallcraft.navController
import com.ralravex.wallcraft.resetProcessState
import com.ralravex.wallcraft.service.PixelWallpaperService
import com.ralravex.wallcraft.tapWallpaperCard
import com.ralravex.wallcraft.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PreviewFragmentTest {

    /**
     * Runs after every test, since two of these tests assert that no wallpaper is active and must
     * not see the id stored by the apply test.
     */
    @After
    fun tearDown() = resetProcessState()

    @Test
    fun applyStoresActiveWallpaperAndStartsLivePickerThenCustomizeOpens() {
        val activity = launchApp().get()
        // Card index 1 must be the wallpaper with id cyber_neon_rain, which is looked up next to
        // get the expected name and color.
        tapWallpaperCard(activity, 1)
        val repository = WallCraftApp.getInstance().repository
        val wallpaper = runBlocking { repository.getWallpaperById("cyber_neon_rain") }!!
        val name = activity.findViewById<TextView>(R.id.preview_wallpaper_name)
        // The checks below read the preview only after its name matches, so they don't see views
        // that have not been filled yet.
        waitFor { name.text.toString() == wallpaper.name }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
        // The cast fails unless the surface background is a plain ColorDrawable, whose color must
        // equal the wallpaper's top gradient color.
        assertEquals(wallpaper.gradientTopColor, (activity.findViewById<View>(R.id.preview_surface).background as ColorDrawable).color)

        // Robolectric's package manager knows no live wallpaper picker, so one is registered with
        // a filter for ACTION_CHANGE_LIVE_WALLPAPER and CATEGORY_DEFAULT, the category an implicit
        // startActivity intent must match.
        val systemPicker = ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange")
        shadowOf(activity.packageManager).addActivityIfNotPresent(systemPicker)
        shadowOf(activity.packageManager).addIntentFilterForActivity(systemPicker,
            IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        activity.findViewById<Button>(R.id.btn_apply).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.preview_apply_success), ShadowToast.getTextOfLatestToast())
        assertEquals(wallpaper.id, repository.activeWallpaperId)
        // nextStartedActivity takes the earliest started intent off Robolectric's queue, or gives
        // null if nothing was started.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        // The picker must be pointed at this app's own PixelWallpaperService.
        assertEquals(ComponentName(activity, PixelWallpaperService::class.java),
            picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))

        activity.findViewById<Button>(R.id.btn_customize).performClick()
        // Leaving the preview for customize must bring back the bottom navigation that the preview
        // hid.
        waitFor { navController(activity).currentDestination?.id == R.id.nav_customize }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun lockedPremiumWallpaperCannotBeApplied() {
        val activity = launchApp().get()
        // Card index 2 must be a premium wallpaper that is still locked.
        tapWallpaperCard(activity, 2)
        val apply = activity.findViewById<Button>(R.id.btn_apply)
        // The wait ends once the button is disabled; its text must then be the premium label.
        waitFor { !apply.isEnabled }
        assertEquals(activity.getString(R.string.browse_premium), apply.text)
        assertNull(WallCraftApp.getInstance().repository.activeWallpaperId)
    }

    @Test
    fun applyWithoutWallpaperShowsError() {
        val activity = launchApp().get()
        // Navigates straight to the preview with an id no wallpaper has, so the apply button has
        // nothing to apply.
        navController(activity).navigate(R.id.action_browse_to_preview, bundleOf("wallpaperId" to "missing"))
        waitFor { activity.findViewById<Button>(R.id.btn_apply) != null }
        activity.findViewById<Button>(R.id.btn_apply).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.preview_apply_error), ShadowToast.getTextOfLatestToast())
        // A failed apply must start no activity and store no active id.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(WallCraftApp.getInstance().repository.activeWallpaperId)
    }
}
