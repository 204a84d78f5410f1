/*
 * Draws PixelGrid scenes on 200 by 400 bitmaps with the same cyberpunk palette and compares them
 * pixel for pixel. An unrecognised theme name must match the cyberpunk scene exactly. A known
 * theme such as SPACE must differ, which shows that the comparison can tell scenes apart.
 */
package com.ralravex.wallcraft.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.ralravex.wallcraft.util.ColorUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PixelGridTest {

    private fun scene(theme: String) = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).also {
        PixelGrid().apply { setTheme(theme) }.draw(Canvas(it), Paint(), ColorUtils.palettesForTheme("CYBERPUNK")[0], 200, 400, 1.5f)
    }

    @Test
    fun unknownThemeDrawsTheCyberpunkScene() {
        assertTrue(scene("UNDERWATER").sameAs(scene("CYBERPUNK")))
        assertFalse(scene("SPACE").sameAs(scene("CYBERPUNK")))
    }
}
