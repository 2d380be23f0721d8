package views.media

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.feedback.view.FeedbackActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The feedback page (under the program's own application, whose account store it reads): the feedback site in a web view
 * under the page's toolbar; back leaves it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackWebTest {

    @Test
    fun feedbackPageOpensTheSiteInAWebViewAndBackLeaves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java)).setup().get()
        val container = activity.findViewById<ViewGroup>(R.id.container)
        assertTrue(container.findWebView() != null)
        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }
}
