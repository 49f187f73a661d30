package com.lorvator.usuario

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start command: the backend stand-in and MainActivity under Robolectric; prints the
 * first screen's texts and saves it as a PNG. Surefire's default includes leave it out of the tests.
 */
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTest() {
    @Test
    fun showFirstScreen() {
        val activity = launch()
        waitUntil("the first screen") { !exists("Conectando a LORVATOR...") && allTexts().isNotEmpty() }
        idle(60)
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        val out = File("target/screenshots/first-screen.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Backend stand-in: ${stub.baseUrl}")
        println("First screen: ${allTexts().filter { it.isNotBlank() }}")
        println("Screenshot: $out")
    }
}
