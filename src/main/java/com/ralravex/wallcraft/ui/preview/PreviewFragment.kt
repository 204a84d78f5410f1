/*
 * Shows a preview of one wallpaper and passes the user's actions to PreviewViewModel.
 * onViewCreated reads the wallpaperId argument, asks the view model to load that wallpaper, then
 * wires the buttons and starts observing. The wallpaper LiveData fills in the name, the background
 * and the Apply button's state. Each applyResult becomes a toast and is then cleared. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.ralravex.wallcraft.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralravex.wallcraft.R
import com.ralravex.wallcraft.databinding.FragmentPreviewBinding

class PreviewFragment : Fragment() {

    private var _binding: FragmentPreviewBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, since _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private val viewModel: PreviewViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wallpaperId = arguments?.getString("wallpaperId")
        // Without the argument nothing is loaded, so the views keep their layout defaults.
        if (wallpaperId != null) viewModel.loadWallpaper(wallpaperId)

        setupButtons()
        observeViewModel()
    }

    private fun setupButtons() {
        binding.btnApply.setOnClickListener {
            // applyWallpaper also posts an applyResult, so when the intent is null the observer's
            // toast gives the reason.
            val intent = viewModel.applyWallpaper()
            if (intent != null) {
                try { startActivity(intent) }
                catch (e: Exception) { Toast.makeText(requireContext(), R.string.preview_apply_error, Toast.LENGTH_SHORT).show() }
            }
        }
        binding.btnCustomize.setOnClickListener {
            findNavController().navigate(R.id.action_preview_to_customize)
        }
    }

    private fun observeViewModel() {
        viewModel.wallpaper.observe(viewLifecycleOwner) { wallpaper ->
            if (wallpaper == null) return@observe
            binding.previewWallpaperName.text = wallpaper.name
            // Zero counts as no color and leaves the layout's background in place.
            if (wallpaper.gradientTopColor != 0) {
                binding.previewSurface.setBackgroundColor(wallpaper.gradientTopColor)
            }
            // Apply is disabled and relabelled here, and nothing in this fragment enables it
            // again.
            if (wallpaper.isPremium && !wallpaper.isUnlocked) {
                binding.btnApply.isEnabled = false
                binding.btnApply.text = getString(R.string.browse_premium)
            }
        }
        viewModel.applyResult.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            when (result) {
                PreviewViewModel.ApplyResult.SUCCESS ->
                    Toast.makeText(requireContext(), R.string.preview_apply_success, Toast.LENGTH_SHORT).show()
                PreviewViewModel.ApplyResult.PREMIUM_LOCKED ->
                    Toast.makeText(requireContext(), R.string.browse_premium, Toast.LENGTH_SHORT).show()
                PreviewViewModel.ApplyResult.ERROR ->
                    Toast.makeText(requireContext(), R.string.preview_apply_error, Toast.LENGTH_SHORT).show()
            }
            // Resetting to null, which the guard above skips, stops a recreated view from showing
            // the same toast again.
            viewModel.clearApplyResult()
        }
    }

    /**
     * Dropping the binding releases the views while the fragment itself may live on.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
