/*
 * Lets the user edit the active wallpaper's palette, animation speed, parallax and weather
 * overlay, then saves them and opens the system live-wallpaper chooser. onViewCreated wires the
 * palette list, speed chips and Apply button, then loads the active wallpaper from the repository
 * in a view-lifecycle coroutine. The loaded Wallpaper is kept in currentWallpaper, and each
 * palette or speed change replaces it with a copy. Parallax and weather are not tracked in that
 * copy; they are read from the widgets only when Apply is pressed.
 */
package com.ralravex.wallcraft.ui.customize

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.WallCraftApp
import com.ralravex.wallcraft.databinding.FragmentCustomizeBinding
import com.ralravex.wallcraft.model.Wallpaper
import com.ralravex.wallcraft.service.PixelWallpaperService
import com.ralravex.wallcraft.util.ColorUtils
import kotlinx.coroutines.launch

class CustomizeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and the getter throws outside that
     * span. The coroutines below run in viewLifecycleOwner's scope, so they are cancelled with the
     * view before binding is cleared.
     */
    private var _binding: FragmentCustomizeBinding? = null
    private val binding get() = _binding!!

    private val repository by lazy { WallCraftApp.getInstance().repository }
    private lateinit var paletteAdapter: PaletteAdapter

    /**
     * Working copy of the wallpaper being edited. It is null until loadActiveWallpaper finds one,
     * and its changes reach the repository only on Apply.
     */
    private var currentWallpaper: Wallpaper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupPaletteRecycler must run before loadActiveWallpaper, because bindWallpaperToUi uses
        // the lateinit paletteAdapter.
        setupPaletteRecycler()
        setupSpeedChips()
        setupApplyButton()
        loadActiveWallpaper()
    }

    private fun setupPaletteRecycler() {
        paletteAdapter = PaletteAdapter { selectedIndex ->
            currentWallpaper?.let { wp ->
                currentWallpaper = wp.copy(selectedPaletteIndex = selectedIndex)
                // Updating the copy alone does not redraw the list. This resubmits the rows so the
                // outline moves to the tapped swatch.
                paletteAdapter.setSelectedIndex(selectedIndex)
            }
        }
        binding.paletteRecycler.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = paletteAdapter
        }
    }

    private fun setupSpeedChips() {
        binding.speedChips.setOnCheckedStateChangeListener { _, checkedIds ->
            if (checkedIds.isEmpty()) return@setOnCheckedStateChangeListener
            // Only the first checked id counts. An empty set returns early and keeps the current
            // speed.
            val speed = when (checkedIds.first()) {
                R.id.chip_slow -> Wallpaper.SPEED_SLOW
                R.id.chip_fast -> Wallpaper.SPEED_FAST
                else -> Wallpaper.SPEED_NORMAL
            }
            // Does nothing while no wallpaper is loaded, so chip taps before loading are lost.
            currentWallpaper = currentWallpaper?.copy(animationSpeed = speed)
        }
    }

    private fun setupApplyButton() {
        binding.btnApplyChanges.setOnClickListener {
            // Apply does nothing until a wallpaper has loaded.
            val wp = currentWallpaper ?: return@setOnClickListener
            viewLifecycleOwner.lifecycleScope.launch {
                // Palette and speed come from the working copy, while parallax and weather come
                // straight from the widgets.
                repository.updateSettings(
                    wp.id,
                    wp.selectedPaletteIndex,
                    wp.animationSpeed,
                    binding.switchParallax.isChecked,
                    selectedWeatherOverlay()
                )
                repository.activeWallpaperId = wp.id

                // Asks the system to preview this app's PixelWallpaperService as the live
                // wallpaper.
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
                    putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(requireContext().packageName, PixelWallpaperService::class.java.name)
                    )
                }
                // If no activity handles the action, startActivity throws and the error toast is
                // shown instead. The success toast means only that the chooser opened, not that
                // the wallpaper was set.
                try {
                    startActivity(intent)
                    Toast.makeText(requireContext(), R.string.preview_apply_success, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), R.string.preview_apply_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun loadActiveWallpaper() {
        val activeId = repository.activeWallpaperId
        // With no active id, currentWallpaper stays null and Apply is disabled.
        if (activeId == null) {
            binding.selectedWallpaperName.text = getString(R.string.browse_empty)
            binding.btnApplyChanges.isEnabled = false
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // If the id matches no stored wallpaper, the widgets keep their layout defaults and
            // Apply stays enabled but has no effect.
            val wallpaper = repository.getWallpaperById(activeId) ?: return@launch
            currentWallpaper = wallpaper
            bindWallpaperToUi(wallpaper)
        }
    }

    private fun bindWallpaperToUi(wallpaper: Wallpaper) {
        binding.selectedWallpaperName.text = wallpaper.name

        val palettes = ColorUtils.palettesForTheme(wallpaper.theme)
        // An index outside the palette list highlights no swatch.
        paletteAdapter.setPalettes(palettes, wallpaper.selectedPaletteIndex)

        // Any speed value other than slow or fast checks the Normal chip.
        when (wallpaper.animationSpeed) {
            Wallpaper.SPEED_SLOW -> binding.chipSlow.isChecked = true
            Wallpaper.SPEED_FAST -> binding.chipFast.isChecked = true
            else -> binding.chipNormal.isChecked = true
        }

        binding.switchParallax.isChecked = wallpaper.parallaxEnabled

        // "none" and any unknown string check the None chip.
        when (wallpaper.weatherOverlay) {
            "rain" -> binding.chipWeatherRain.isChecked = true
            "snow" -> binding.chipWeatherSnow.isChecked = true
            "stars" -> binding.chipWeatherStars.isChecked = true
            else -> binding.chipWeatherNone.isChecked = true
        }
    }

    private fun selectedWeatherOverlay(): String {
        // Reverses the mapping in bindWallpaperToUi; with no chip checked the result is "none".
        return when (binding.weatherChips.checkedChipIds.firstOrNull()) {
            R.id.chip_weather_rain -> "rain"
            R.id.chip_weather_snow -> "snow"
            R.id.chip_weather_stars -> "stars"
            else -> "none"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment can outlive its view.
        _binding = null
    }
}
