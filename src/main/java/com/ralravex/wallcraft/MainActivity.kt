/*
 * Hosts the navigation graph and ties the bottom navigation bar to it. onCreate inflates the
 * binding and sets it as the content view before setupNavigation runs, because setupNavigation
 * looks up the nav host fragment inside that layout. The bar then follows the controller's current
 * destination, ignores re-taps on the selected item, and hides on the preview destination. Up
 * navigation is handed to the same controller first.
 */
package com.ralravex.wallcraft

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.ralravex.wallcraft.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupNavigation reads it; any access before that throws.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupNavigation()
    }

    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Connect bottom nav to nav controller
        binding.bottomNavigation.setupWithNavController(navController)

        // Prevent re-selection from refreshing
        binding.bottomNavigation.setOnItemReselectedListener { }

        // Show/hide bottom nav based on destination
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                // The bar is hidden only on the preview destination; the else branch is what
                // brings it back when leaving preview.
                R.id.nav_preview -> binding.bottomNavigation.visibility = View.GONE
                else -> binding.bottomNavigation.visibility = View.VISIBLE
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The activity's default handling runs only when the controller has nothing to pop.
        return navHostFragment.navController.navigateUp() || super.onSupportNavigateUp()
    }
}
