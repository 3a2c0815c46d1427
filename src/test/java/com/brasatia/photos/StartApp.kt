/*
 * Starts a local photo server, stores its base URL under "api_url" in the default shared
 * preferences, has AppHost serve images from it and launch the app, then pumps until the update
 * state held by AdSettings2 is completed or failed, starting requested services on each pass. A
 * second runUntil, with a condition that never holds, lets the app run on until its bound of 2
 * ends. The activity window and every showing dialog are then read for visible text and drawn
 * centred into one bitmap the size of the activity window.
 */
package com.brasatia.photos

import ads.AdSettings2
import android.graphics.Bitmap
import android.graphics.Canvas
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.update.UpdateCompleted
import app.update.UpdateFailed
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import photoserver.PhotoServer
import java.io.File

/**
 * The start command (./run.sh), not a test: starts the stand-in photo server, points the app's
 * base URL at it, starts the app as Android does, lets it settle, then prints the screen's visible
 * texts and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val server = PhotoServer().start()
        try {
            val host = AppHost()
            // commit() writes synchronously, so the URL is stored before the app launches and
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(host.context).edit().putString("api_url", server.baseUrl()).commit()
            host.serveImages(server)
            val activity = host.launch()
            host.runUntil {
                host.startRequestedServices()
                AdSettings2.updateState.value.let { it is UpdateCompleted || it is UpdateFailed }
            }
            host.runUntil(2) { false }

            // Each dialog has its own decor view; only dialogs still showing are included.
            val windows = listOf(activity.window.decorView) +
                ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            println("Visible texts:")
            windows.forEach { window -> visibleTexts(window).forEach { println("  $it") } }

            val root = activity.window.decorView
            // The bitmap takes the activity window's size; dialogs are drawn onto it, not beside
            // it.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { window ->
                canvas.save()
                // Centres each window: with a root 1080 px wide and a dialog 900 px wide, the
                // shift is (1080 − 900) / 2 = 90 px; save and restore undo the shift before the
                // next window.
                canvas.translate((root.width - window.width) / 2f, (root.height - window.height) / 2f)
                window.draw(canvas)
                canvas.restore()
            }
            val file = File("target/screen.png")
            // PNG is lossless, so the quality argument of 100 does not change the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window written to ${file.path}")
        } finally {
            server.stop()
        }
    }

    private fun visibleTexts(view: View): List<String> {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        // Collects texts depth-first, so they print in the view tree's order, a parent's own text
        // before its children's.
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
