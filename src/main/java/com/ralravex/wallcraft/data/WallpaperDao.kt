/*
 * Declares the Room queries on the wallpapers table: LiveData reads that re-emit on change,
 * suspend one-shot reads, replacing inserts, and bulk updates for settings and unlocking.
 */
package com.ralravex.wallcraft.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralravex.wallcraft.model.Wallpaper

@Dao
interface WallpaperDao {

    /**
     * Returns LiveData that re-emits on every table change; the suspend variant below returns one
     * snapshot in the same theme-then-name order.
     */
    @Query("SELECT * FROM wallpapers ORDER BY theme, name")
    fun getAllWallpapers(): LiveData<List<Wallpaper>>

    @Query("SELECT * FROM wallpapers ORDER BY theme, name")
    suspend fun getAllWallpapersList(): List<Wallpaper>

    @Query("SELECT * FROM wallpapers WHERE theme = :theme ORDER BY name")
    fun getWallpapersByTheme(theme: String): LiveData<List<Wallpaper>>

    @Query("SELECT * FROM wallpapers WHERE id = :id")
    suspend fun getWallpaperById(id: String): Wallpaper?

    @Query("SELECT * FROM wallpapers WHERE id = :id")
    fun getWallpaperByIdLive(id: String): LiveData<Wallpaper?>

    /**
     * REPLACE drops any row whose key conflicts and inserts the new one, so re-inserting an
     * existing wallpaper overwrites all of its columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpaper(wallpaper: Wallpaper)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(wallpapers: List<Wallpaper>)

    @Update
    suspend fun updateWallpaper(wallpaper: Wallpaper)

    /**
     * Changes only these four columns of one row and leaves the other columns untouched; an
     * unknown id updates nothing.
     */
    @Query("UPDATE wallpapers SET customPaletteIndex = :palette, animationSpeed = :speed, parallaxEnabled = :parallax, weatherType = :weather WHERE id = :id")
    suspend fun updateSettings(
        id: String,
        palette: Int,
        speed: Int,
        parallax: Boolean,
        weather: String
    )

    /**
     * Flags every row of the theme at once; the Boolean column is stored as 1.
     */
    @Query("UPDATE wallpapers SET isUnlocked = 1 WHERE theme = :theme")
    suspend fun unlockTheme(theme: String)

    @Query("UPDATE wallpapers SET isUnlocked = 1")
    suspend fun unlockAll()

    @Query("SELECT COUNT(*) FROM wallpapers")
    suspend fun getWallpaperCount(): Int
}
