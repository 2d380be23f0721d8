package views.main

import android.app.Application
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.webview.VipPrivilagesWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The VIP privileges page loads the address it was opened with and closes from its button. */
@RunWith(RobolectricTestRunner::class)
class VipWebScreenTest {

    @Test
    fun privilegesPageLoadsItsAddressAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(VipPrivilagesWebActivity.start(app, "https://example.org/vip"))
        val activity = Robolectric.buildActivity(VipPrivilagesWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val frame = activity.findViewById<LinearLayout>(R.id.vipPrivilagesContainer).getChildAt(0) as ViewGroup
        assertEquals("https://example.org/vip", shadowOf(frame.getChildAt(0) as WebView).lastLoadedUrl)
        activity.findViewById<android.view.View>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }
}
