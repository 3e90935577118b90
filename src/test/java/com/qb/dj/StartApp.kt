package com.qb.dj

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app here, as the README says: the manifest's launcher activity in the real App,
 * with the backend stand-in on loopback; the first screen is saved to target/screenshots/start.png.
 * Not part of the test run (its name is no test's); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = AppTest.launch().get()
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // A dialog has a window of its own: it is drawn over the activity, centred.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { drawCentred(canvas, it, decor) }
        val png = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${png.absolutePath}")
    }

    private fun drawCentred(canvas: Canvas, view: View, under: View) {
        canvas.drawARGB(0x99, 0, 0, 0)
        canvas.save()
        canvas.translate((under.width - view.width) / 2f, (under.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
}
