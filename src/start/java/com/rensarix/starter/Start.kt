package com.rensarix.starter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensarix.starter.ui.WelcomeActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The program's start on this machine: the backend stand-in, then the app opened from WelcomeActivity
 * under Robolectric (its host here), pointed at the stand-in through the base-URL setting. The activity
 * goes through its lifecycle; what the screen then shows is written to target/start/.
 */
fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val server = StandInServer.start("127.0.0.1", Integer.getInteger("standin.port", 0))
    System.setProperty("app.baseUrl", server.baseUrl())
    println("Backend stand-in at ${server.baseUrl()}")
    val result = JUnitCore().run(Start::class.java)
    result.failures.forEach { println(it.trace) }
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun open() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The screen as a user sees it: the activity's window, and a dialog over it if one shows.
        val windows = listOfNotNull(activity.window.decorView,
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        val root = windows[0]
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { window ->
            canvas.save()
            canvas.translate((root.width - window.width) / 2f, (root.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val dir = File("target/start").apply { mkdirs() }
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = windows.flatMap { texts(it) }
        File(dir, "screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("${activity.javaClass.simpleName} shows:\n" + texts.joinToString("\n") { "  $it" })
        println("Screen written to ${File(dir, "screen.png").absolutePath} and screen.txt")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
