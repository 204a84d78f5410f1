/*
 * Serves the wallpaper catalog from a Room DAO and remembers the active wallpaper in private
 * shared preferences. LiveData reads go straight to the DAO, while one-shot reads and writes are
 * suspend functions that switch to Dispatchers.IO before touching it. seedCatalogIfNeeded fills an
 * empty table from buildCatalog, a fixed list of thirty wallpapers (five per theme, two of each
 * five premium), all inserted as locked. unlockTheme and unlockAll are the calls here that change
 * that lock state. The active wallpaper id is kept in preferences, so nothing in this class checks
 * that it matches a catalog row.
 */
package com.ralravex.wallcraft.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import androidx.lifecycle.LiveData

import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.model.WallpaperTheme
import com.ralravex.wallcraft.model.WallpaperTheme.CYBERPUNK
import com.ralravex.wallcraft.model.WallpaperTheme.LOFI_ROOM
import com.ralravex.wallcraft.model.WallpaperTheme.NATURE
import com.ralravex.wallcraft.model.WallpaperTheme.PIXEL_FOREST
import com.ralravex.wallcraft.model.WallpaperTheme.RETRO_ARCADE
import com.ralravex.wallcraft.model.WallpaperTheme.SPACE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Single source of truth for wallpaper data.
 * Backed by Room for the catalog and shared preferences for the active wallpaper.
 */
class WallpaperRepository(private val context: Context) {

    /**
     * Built once per repository instance, and every database call below goes through this single
     * DAO.
     */
    private val dao: WallpaperDao = AppDatabase.getInstance(context).wallpaperDao()
    /**
     * Renaming this file name would make existing installs lose their stored active wallpaper id,
     * since the getter would read a different, empty file.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("wallcraft_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_ACTIVE_WALLPAPER = "active_wallpaper_id"
    }

    /**
     * Assigned once at construction, so every observer of this property shares the same LiveData
     * object instead of a new query each time.
     */
    val allWallpapers: LiveData<List<Wallpaper>> = dao.getAllWallpapers()

    /**
     * The catalog stores themes as WallpaperTheme enum names (for example "CYBERPUNK"), so callers
     * must pass the enum name rather than a display label to match seeded rows.
     */
    fun getWallpapersByTheme(theme: String): LiveData<List<Wallpaper>> =
        dao.getWallpapersByTheme(theme)

    /**
     * Runs the DAO lookup on the IO dispatcher so callers on the main thread can await it without
     * blocking.
     */
    suspend fun getWallpaperById(id: String): Wallpaper? = withContext(Dispatchers.IO) {
        dao.getWallpaperById(id)
    }

    fun getWallpaperByIdLive(id: String): LiveData<Wallpaper?> =
        dao.getWallpaperByIdLive(id)

    /**
     * Forwards the four settings for one wallpaper to the DAO on the IO dispatcher; palette, speed
     * and weather are passed through as given, with no range or value checks here.
     */
    suspend fun updateSettings(
        id: String,
        palette: Int,
        speed: Int,
        parallax: Boolean,
        weather: String
    ): Unit = withContext(Dispatchers.IO) {
        dao.updateSettings(id, palette, speed, parallax, weather)
    }

    /**
     * Takes the same enum-name string as getWallpapersByTheme, because that is what the seeded
     * rows hold in their theme column.
     */
    suspend fun unlockTheme(theme: String): Unit = withContext(Dispatchers.IO) {
        dao.unlockTheme(theme)
    }

    suspend fun unlockAll(): Unit = withContext(Dispatchers.IO) {
        dao.unlockAll()
    }

    /**
     * Reading returns null when nothing has been stored; setting null makes putString remove the
     * key, and apply() updates the in-memory value at once while writing to disk in the
     * background.
     */
    var activeWallpaperId: String?
        get() = prefs.getString(KEY_ACTIVE_WALLPAPER, null)
        set(value) = prefs.edit().putString(KEY_ACTIVE_WALLPAPER, value).apply()

    /**
     * Seeds the database with the full Wallcraft wallpaper catalog if empty.
     */
    suspend fun seedCatalogIfNeeded(): Unit = withContext(Dispatchers.IO) {
        // Any existing row skips seeding, so repeated calls never insert duplicates, but a partly
        // filled table is also left as it is.
        if (dao.getWallpaperCount() > 0) return@withContext
        dao.insertAll(buildCatalog())
    }

    private fun buildCatalog(): List<Wallpaper> {
        // Local helper type that keeps the definition table compact; it is used only to build the
        // Wallpaper list below.
        data class WallpaperDef(
            val id: String,
            val name: String,
            val theme: WallpaperTheme,
            val premium: Boolean,
            val gradientTop: Int,
            val gradientBottom: Int
        )

        // Color.parseColor turns each "#rrggbb" string into an opaque ARGB int; the first color is
        // the gradient top and the second the bottom, and this parsing happens only when the
        // catalog is actually seeded.
        val defs = listOf(
            // --- Cyberpunk ---
            WallpaperDef("cyber_neon_rain",    "Neon City Rain",   CYBERPUNK,    false, Color.parseColor("#1a0533"), Color.parseColor("#0d001a")),
            WallpaperDef("cyber_rooftop",      "Rooftop Sunset",   CYBERPUNK,    false, Color.parseColor("#ff6b35"), Color.parseColor("#1a0533")),
            WallpaperDef("cyber_alley",        "Back Alley",       CYBERPUNK,    false, Color.parseColor("#0a0a1a"), Color.parseColor("#1a0533")),
            WallpaperDef("cyber_highway",      "Neon Highway",     CYBERPUNK,    true,  Color.parseColor("#00f5ff"), Color.parseColor("#0d001a")),
            WallpaperDef("cyber_market",       "Night Market",     CYBERPUNK,    true,  Color.parseColor("#ff2d78"), Color.parseColor("#0d001a")),

            // --- Pixel Forest ---
            WallpaperDef("forest_dawn",        "Forest Dawn",      PIXEL_FOREST, false, Color.parseColor("#ffd700"), Color.parseColor("#2d5016")),
            WallpaperDef("forest_night",       "Midnight Forest",  PIXEL_FOREST, false, Color.parseColor("#0a0a2e"), Color.parseColor("#001a00")),
            WallpaperDef("forest_autumn",      "Autumn Woods",     PIXEL_FOREST, false, Color.parseColor("#ff6b35"), Color.parseColor("#3d1d00")),
            WallpaperDef("forest_rain",        "Rainy Canopy",     PIXEL_FOREST, true,  Color.parseColor("#4a6670"), Color.parseColor("#1a2e1a")),
            WallpaperDef("forest_firefly",     "Firefly Clearing", PIXEL_FOREST, true,  Color.parseColor("#001a33"), Color.parseColor("#001a00")),

            // --- Retro Arcade ---
            WallpaperDef("retro_grid",         "Grid Runner",      RETRO_ARCADE, false, Color.parseColor("#1a0033"), Color.parseColor("#0d001a")),
            WallpaperDef("retro_cabinet",      "Arcade Cabinet",   RETRO_ARCADE, false, Color.parseColor("#0a0a1a"), Color.parseColor("#001a33")),
            WallpaperDef("retro_highscore",    "High Score",       RETRO_ARCADE, false, Color.parseColor("#000000"), Color.parseColor("#001a00")),
            WallpaperDef("retro_boss",         "Boss Battle",      RETRO_ARCADE, true,  Color.parseColor("#330000"), Color.parseColor("#000000")),
            WallpaperDef("retro_credits",      "Credits Roll",     RETRO_ARCADE, true,  Color.parseColor("#000033"), Color.parseColor("#000000")),

            // --- Lo-fi Room ---
            WallpaperDef("lofi_desk",          "Study Desk",       LOFI_ROOM,    false, Color.parseColor("#2e1a3d"), Color.parseColor("#1a0d26")),
            WallpaperDef("lofi_window",        "Rain Window",      LOFI_ROOM,    false, Color.parseColor("#3d2e4a"), Color.parseColor("#1a1a2e")),
            WallpaperDef("lofi_cat",           "Cat Nap",          LOFI_ROOM,    false, Color.parseColor("#4a3d2e"), Color.parseColor("#261a0d")),
            WallpaperDef("lofi_vinyl",         "Vinyl Player",     LOFI_ROOM,    true,  Color.parseColor("#2e3d1a"), Color.parseColor("#0d1a0d")),
            WallpaperDef("lofi_plants",        "Plant Corner",     LOFI_ROOM,    true,  Color.parseColor("#1a3d2e"), Color.parseColor("#0d261a")),

            // --- Space ---
            WallpaperDef("space_orbit",        "Earth Orbit",      SPACE,        false, Color.parseColor("#000011"), Color.parseColor("#000000")),
            WallpaperDef("space_nebula",       "Nebula Drift",     SPACE,        false, Color.parseColor("#1a0033"), Color.parseColor("#000011")),
            WallpaperDef("space_station",      "Space Station",    SPACE,        false, Color.parseColor("#001122"), Color.parseColor("#000000")),
            WallpaperDef("space_warp",         "Warp Speed",       SPACE,        true,  Color.parseColor("#110033"), Color.parseColor("#000000")),
            WallpaperDef("space_moon",         "Moonbase",         SPACE,        true,  Color.parseColor("#1a1a1a"), Color.parseColor("#0a0a0a")),

            // --- Nature ---
            WallpaperDef("nature_mountain",    "Mountain Vista",   NATURE,       false, Color.parseColor("#87ceeb"), Color.parseColor("#2d5016")),
            WallpaperDef("nature_ocean",       "Ocean Waves",      NATURE,       false, Color.parseColor("#004488"), Color.parseColor("#001122")),
            WallpaperDef("nature_desert",      "Desert Dusk",      NATURE,       false, Color.parseColor("#f97316"), Color.parseColor("#3d1d00")),
            WallpaperDef("nature_aurora",      "Northern Lights",  NATURE,       true,  Color.parseColor("#001a33"), Color.parseColor("#000011")),
            WallpaperDef("nature_volcano",     "Pixel Volcano",    NATURE,       true,  Color.parseColor("#ff2d00"), Color.parseColor("#1a0000"))
        )

        // Every entry starts with isUnlocked = false, free ones included, and the theme is stored
        // as the enum's name string, which is the form the theme queries and unlockTheme work
        // with.
        return defs.map { def ->
            Wallpaper(
                id = def.id,
                name = def.name,
                theme = def.theme.name,
                isPremium = def.premium,
                isUnlocked = false,
                gradientTopColor = def.gradientTop,
                gradientBottomColor = def.gradientBottom
            )
        }
    }
}
