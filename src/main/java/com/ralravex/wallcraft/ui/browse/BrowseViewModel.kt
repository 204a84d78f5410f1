/*
 * Exposes the repository's wallpaper list, filtered by an optional theme, to the browse screen. A
 * MediatorLiveData watches both the full list and the selected category and recomputes through
 * applyFilter when either emits. Callers observe getFilteredWallpapers and change the filter only
 * through setCategory, and a null category means no filtering.
 */
package com.ralravex.wallcraft.ui.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.data.WallpaperRepository
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.model.WallpaperTheme

class BrowseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast requires the app's Application class to be WallCraftApp, or construction throws
     * ClassCastException.
     */
    private val repository: WallpaperRepository = (application as WallCraftApp).repository

    private val allWallpapers: LiveData<List<Wallpaper>> = repository.allWallpapers

    private val _selectedCategory = MutableLiveData<WallpaperTheme?>(null)
    val selectedCategory: LiveData<WallpaperTheme?> = _selectedCategory

    // Re-filters whenever either the wallpaper list or the selected category changes
    private val filteredWallpapers: LiveData<List<Wallpaper>> = MediatorLiveData<List<Wallpaper>>().apply {
        addSource(allWallpapers) { wallpapers ->
            value = applyFilter(wallpapers, _selectedCategory.value)
        }
        addSource(_selectedCategory) { category ->
            value = applyFilter(allWallpapers.value ?: emptyList(), category)
        }
    }

    fun getFilteredWallpapers(): LiveData<List<Wallpaper>> = filteredWallpapers

    fun setCategory(theme: WallpaperTheme?) {
        // LiveData's setValue must run on the main thread.
        _selectedCategory.value = theme
    }

    fun getCategories(): List<WallpaperTheme> = WallpaperTheme.entries.toList()

    private fun applyFilter(wallpapers: List<Wallpaper>, category: WallpaperTheme?): List<Wallpaper> {
        return if (category == null) {
            wallpapers
        } else {
            // The wallpaper's theme is stored as a string and compared with the enum constant's
            // name, so a string that differs in spelling or case matches no category.
            wallpapers.filter { it.theme == category.name }
        }
    }
}
