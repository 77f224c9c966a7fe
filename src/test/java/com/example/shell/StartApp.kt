package com.example.shell

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not part of `mvn test`, whose default includes skip this name):
 *   mvn -B -q test -Dtest=StartApp [-Dapp.key=SOME-KEY]
 * Launches MainActivity as the app starts, prints the visible text and writes the window to
 * target/start-screen.png. With app.key it then opens the activation dialog, enters the key,
 * presses Activate and shows the screen again (target/start-activation.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            show(scenario, "start")
            val key = System.getProperty("app.key") ?: return
            compose.onNodeWithText("I have a License Key").performClick()
            compose.onNodeWithText("License Key").performTextInput(key)
            compose.onNodeWithText("Activate").performClick()
            // The licence server answers with an error (here: it can't be reached); wait for the dialog to show it.
            runCatching {
                compose.waitUntil(20_000) { compose.onAllNodesWithText("error", substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
            }
            show(scenario, "activation")
        }
    }

    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        val lines = compose.onAllNodes(SemanticsMatcher("any") { true }).fetchSemanticsNodes().flatMap { node ->
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
                .map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        }.filter { it.isNotBlank() }
        println("==== Screen ($name) ====")
        lines.forEach { println(it) }
        val file = File("target/start-$name.png")
        scenario.onActivity { activity ->
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            // Dialogs are windows of their own: draw each dialog's content (not its window background)
            // centred over the activity.
            windowViews().filter { it !== decor && it.width > 0 }.forEach { view ->
                val content = (view as? ViewGroup)?.takeIf { it.childCount > 0 }?.getChildAt(0) ?: view
                canvas.save()
                canvas.translate((decor.width - view.width) / 2f + content.left, (decor.height - view.height) / 2f + content.top)
                content.draw(canvas)
                canvas.restore()
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("==== Window image: ${file.absolutePath} ====")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return global.getMethod("getWindowViews").invoke(instance) as List<View>
    }
}
