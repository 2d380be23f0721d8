package views.main

import android.app.Application
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.webview.CommonWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web screen opens the page of its intent under the given title; without an address it says so. */
@RunWith(RobolectricTestRunner::class)
class WebScreenTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun open(url: String, title: String): CommonWebActivity {
        assertTrue(CommonWebActivity.startWithTitle(app, url, title))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsThePageOfItsIntentUnderItsTitle() {
        val activity = open("https://example.org/help", "帮助")
        assertEquals("帮助", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val frame = activity.findViewById<LinearLayout>(R.id.container).getChildAt(0) as android.view.ViewGroup
        val web = frame.getChildAt(0) as WebView
        assertEquals("https://example.org/help", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun withoutAnAddressShowsThatTheLinkIsEmpty() {
        val activity = open("", "")
        assertEquals("链接为空", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.container).childCount)
    }
}
