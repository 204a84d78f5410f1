/*
 * Holds process-wide state: a static reference to the running Application, a lazily created
 * database and repository, and an IO coroutine scope that seeds the catalog in the background when
 * the process starts.
 */
package com.ralravex.wallcraft

import android.app.Application
import com.ralravex.wallcraft.data.AppDatabase
import com.ralravex.wallcraft.data.WallpaperRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WallCraftApp : Application() {

    companion object {
        @Volatile
        private var instance: WallCraftApp? = null

        /**
         * Valid only after onCreate has assigned instance; calling it earlier throws.
         */
        fun getInstance(): WallCraftApp {
            return instance
                ?: throw IllegalStateException("WallCraftApp not initialized. Ensure the application class is set in AndroidManifest.")
        }
    }

    val database: AppDatabase by lazy {
        AppDatabase.getInstance(this)
    }

    val repository: WallpaperRepository by lazy {
        WallpaperRepository(this)
    }

    /**
     * With SupervisorJob, one failed child does not cancel the scope's other children.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Seed the catalog if needed
        appScope.launch {
            repository.seedCatalogIfNeeded()
        }
    }
}
