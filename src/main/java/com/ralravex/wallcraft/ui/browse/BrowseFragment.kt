package com.ralravex.wallcraft.ui.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.chip.Chip
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.databinding.FragmentBrowseBinding

/**
 * Fragment for browsing and selecting wallpapers from the gallery.
 * 
 * ## Features
 * - Category filter chips at the top for quick filtering
 * - 2-column grid of wallpaper thumbnails
 * - Empty state when no wallpapers match the filter
 * - Navigation to preview on wallpaper selection
 * 
 * ## Layout
 * The layout consists of:
 * 1. ChipGroup - Category filters ("All" followed by one chip per theme)
 * 2. RecyclerView - Main grid of wallpapers
 * 3. Empty state - Shown when no wallpapers match the selected filter
 * 
 * ## Data Binding
 * This fragment uses view binding for all UI interactions and
 * observes [BrowseViewModel] for data/state updates.
 * 
 * @see BrowseViewModel for filtering logic and wallpaper data
 * @see WallpaperAdapter for grid item rendering
 */
class BrowseFragment : Fragment() {
    
    /** View binding, nullable to handle fragment lifecycle */
    private var _binding: FragmentBrowseBinding? = null
    
    /** Non-null accessor for binding (only valid between onCreateView and onDestroyView) */
    private val binding get() = _binding!!
    
    /** Adapter for the wallpaper grid RecyclerView */
    private lateinit var wallpaperAdapter: WallpaperAdapter
    
    /** 
     * ViewModel for wallpaper data and category filtering, scoped to this fragment.
     */
    private val viewModel: BrowseViewModel by viewModels()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        _binding = FragmentBrowseBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Chips and grid are set up before observing, because the observer calls wallpaperAdapter,
        // which is lateinit and throws if it is read before setupGrid assigns it.
        setupCategoryChips()
        setupGrid()
        observeViewModel()
    }
    
    /**
     * Creates category filter chips dynamically from the ViewModel's categories.
     * 
     * Builds "All" chip first, then one chip per [WallpaperTheme].
     * Each chip updates the view model's selected category on click.
     */
    private fun setupCategoryChips() {
        val chipGroup = binding.categoryChips
        
        // "All" filter chip (null category = show all)
        val allChip = Chip(requireContext()).apply {
            text = getString(R.string.category_all)
            isCheckable = true
            // The chip starts checked so "All" shows as selected before the first selectedCategory
            // update arrives.
            isChecked = true
            setOnClickListener { viewModel.setCategory(null) }
        }
        chipGroup.addView(allChip)
        
        // Dynamic chips for each wallpaper theme
        viewModel.getCategories().forEach { category ->
            val chip = Chip(requireContext()).apply {
                text = category.displayName
                isCheckable = true
                setOnClickListener { viewModel.setCategory(category) }
            }
            chipGroup.addView(chip)
        }
        
        // Update chip states when the selected category changes
        viewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
            // Index 0 is "All" chip, theme chips start at index 1
            for (i in 0 until chipGroup.childCount) {
                // Skipping non-chip children still advances i, so the index mapping holds only
                // while this group contains just the chips added above, in that order.
                val chip = chipGroup.getChildAt(i) as? Chip ?: continue
                // Index 0 is "All" and index i maps to categories[i - 1], so i = 3 checks
                // categories[2].
                chip.isChecked = when (i) {
                    0 -> category == null  // "All" chip
                    else -> viewModel.getCategories().getOrNull(i - 1) == category
                }
            }
        }
    }
    
    /**
     * Initializes the RecyclerView grid with 2-column layout.
     */
    private fun setupGrid() {
        wallpaperAdapter = WallpaperAdapter { wallpaper ->
            // Navigate to preview with the selected wallpaper ID
            findNavController().navigate(
                R.id.action_browse_to_preview,
                bundleOf("wallpaperId" to wallpaper.id)
            )
        }
        binding.wallpaperGrid.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = wallpaperAdapter
        }
    }
    
    private fun observeViewModel() {
        // Using viewLifecycleOwner removes this observer at onDestroyView, so it never touches
        // binding after it is nulled.
        viewModel.getFilteredWallpapers().observe(viewLifecycleOwner) { wallpapers ->
            wallpaperAdapter.submitList(wallpapers)
            
            // Show empty state if no wallpapers match filter
            binding.emptyState.visibility = if (wallpapers.isEmpty()) View.VISIBLE else View.GONE
            // The grid and the empty state are never visible together.
            binding.wallpaperGrid.visibility = if (wallpapers.isEmpty()) View.GONE else View.VISIBLE
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the view hierarchy while the fragment may outlive its view.
        // The binding accessor throws until onCreateView runs again.
        _binding = null
    }
}
