package com.ralravex.wallcraft

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric, as the launcher does: prints the texts that the screen
 * shows and writes a PNG of it to target/screen.png. Then binds the live wallpaper as the system
 * does and writes a drawn frame to target/wallpaper.png. Not part of the test run; the README says
 * how to start it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val activity = launchApp().get()
        val root = activity.window.decorView
        waitFor { activity.findViewById<View>(R.id.wallpaper_grid).let { it is ViewGroup && it.childCount > 0 } }
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        writePng(screen, File("target/screen.png"))

        val surface = BitmapSurfaceHolder(root.width, root.height)
        showWallpaper(surface)
        waitFor { surface.framesPosted > 30 }
        writePng(surface.bitmap, File("target/wallpaper.png"))
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun writePng(bitmap: Bitmap, file: File) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${file.path}")
    }
}
