package app.renratec.bind

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start, as Android does it: the Application and the launcher activity named by the manifest, then
 * each activity that one starts. Prints the text on screen and writes target/screen.png (README: "Start").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsToTheLoginPage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(intent)
        while (true) {
            intent = shadowOf(activity).nextStartedActivity ?: break
            activity = start(intent)
        }
        compose.waitForIdle()
        val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node ->
                (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }
            }.filter { it.isNotBlank() }
        println("screen: ${activity.javaClass.name}")
        texts.forEach { println("screen text: $it") }
        screenshot(activity)
        assertTrue("the login page shows: $texts", texts.isNotEmpty())
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screen.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} ${bitmap.width}x${bitmap.height}")
    }
}
