/*
 * Loads one wallpaper from the app repository and builds the system intent that applies it as this
 * app's live wallpaper. loadWallpaper publishes its result into wallpaper, and applyWallpaper
 * reads that value, so an apply before the load finishes reports ERROR. Each apply sets
 * applyResult to one outcome, which stays set until clearApplyResult resets it to null.
 */
package com.ralravex.wallcraft.ui.preview

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.service.PixelWallpaperService
import kotlinx.coroutines.launch

class PreviewViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = (application as WallCraftApp).repository

    private val _wallpaper = MutableLiveData<Wallpaper?>()
    val wallpaper: LiveData<Wallpaper?> = _wallpaper

    private val _applyResult = MutableLiveData<ApplyResult?>()
    val applyResult: LiveData<ApplyResult?> = _applyResult

    fun loadWallpaper(wallpaperId: String) {
        viewModelScope.launch {
            _wallpaper.value = repository.getWallpaperById(wallpaperId)
        }
    }

    fun applyWallpaper(): Intent? {
        val wp = _wallpaper.value ?: run {
            _applyResult.value = ApplyResult.ERROR
            return null
        }
        if (!wp.isAvailable()) {
            _applyResult.value = ApplyResult.PREMIUM_LOCKED
            return null
        }
        // With no activity to handle the picker intent nothing is stored and only the error shows.
        if (Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).resolveActivity(getApplication<WallCraftApp>().packageManager) == null) {
            _applyResult.value = ApplyResult.ERROR
            return null
        }
        // Stored only after every check passes, so a rejected apply leaves the previous active id
        // unchanged.
        repository.activeWallpaperId = wp.id
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            // Naming this app's PixelWallpaperService makes the system picker open on that service
            // directly.
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(getApplication<WallCraftApp>().packageName, PixelWallpaperService::class.java.name)
            )
        }
        // SUCCESS means only that the intent was built, before the caller has started it.
        _applyResult.value = ApplyResult.SUCCESS
        return intent
    }

    fun clearApplyResult() { _applyResult.value = null }

    enum class ApplyResult { SUCCESS, PREMIUM_LOCKED, ERROR }
}
