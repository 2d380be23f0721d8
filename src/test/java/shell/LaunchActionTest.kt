package shell

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.launch.LaunchServiceImpl
import app.renratec.bind.app.AppEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A notification or link hands its action to the host activity in the intent; LaunchServiceImpl
 * reads it (here from the JSON of the "data" extra) and, once the host has resumed, runs it through
 * the promo slot actions: an outside link opens the browser.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchActionTest {

    @Test
    fun intentActionRunsAfterResume() {
        val app = ApplicationProvider.getApplicationContext<AppEntry>()
        val intent = Intent().putExtra("data", """{"actionType":"open_url_out_app","actionData":"https://example.org/help"}""")

        LaunchServiceImpl.onNewIntent(intent, null)
        LaunchServiceImpl.onResume(null)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals(Uri.parse("https://example.org/help"), opened?.data)
    }
}
