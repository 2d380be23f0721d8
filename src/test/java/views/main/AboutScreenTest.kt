package views.main

import android.os.Looper
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.module.settings.AboutActivity
import app.renratec.bind.module.webview.CommonWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page shows the version and opens the user agreement in the web screen. */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {

    @Test
    fun showsTheVersionAndOpensTheUserAgreement() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = about.findViewById<TextView>(R.id.tvAppVersionName).text.toString()
        assertTrue(version, version.startsWith("3.9.9.34-30900934-"))

        about.findViewById<TextView>(R.id.tvUserAgreement).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(about).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, opened.component?.className)
        assertEquals("http://app.example/terms/user-agreement.html", opened.getStringExtra(CommonWebActivity.PARAM_URL))
    }
}
