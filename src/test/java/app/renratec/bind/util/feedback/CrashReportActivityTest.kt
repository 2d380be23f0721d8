package app.renratec.bind.util.feedback

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The crash report screen: it reads the crash log it is given and shows it, cleaned of terminal codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportActivityTest {

    private fun start(extras: Intent.() -> Unit): CrashReportActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, CrashReportActivity::class.java).apply(extras)
        return Robolectric.buildActivity(CrashReportActivity::class.java, intent).setup().get()
    }

    /** The log is read on the IO dispatcher, then shown on the main thread. */
    private fun waitForLog(activity: CrashReportActivity): TextView {
        val log = activity.findViewById<TextView>(R.id.tv_log)
        val deadline = System.currentTimeMillis() + 5_000
        while (log.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return log
    }

    @Test
    fun showsTheGivenCrashLogWithoutAnsiCodesAndTabs() {
        val file = File.createTempFile("crash", ".log").apply {
            writeText("\u001B[31mFATAL\u001B[0m main\n\tat Foo.bar(Foo.kt:1)\n")
        }
        val activity = start { putExtra("app.renratec.bind.CRASH_LOG_FILE", file.absolutePath) }

        val log = waitForLog(activity)
        assertEquals(View.VISIBLE, log.visibility)
        assertEquals("FATAL main\n    at Foo.bar(Foo.kt:1)\n", log.text.toString())
        assertEquals(
            activity.getString(R.string.title_view_crash_report),
            activity.findViewById<TextView>(R.id.tv_title).text.toString(),
        )
    }

    @Test
    fun closesWhenThereIsNoCrashLog() {
        val activity = start { putExtra("app.renratec.bind.IS_CRASH", true) }

        assertTrue(activity.isFinishing)
    }
}
