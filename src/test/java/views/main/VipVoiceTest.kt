package views.main

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.vip.view.activity.VipVoiceActivity
import app.renratec.bind.module.webview.CommonWebActivity
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** The voice-pack VIP page, opened as VipVoiceActivity.start opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipVoiceTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun voicePageOpensItsTermsAndBuysNothingUnpaid() {
        VipVoiceActivity.start(app, "test")
        val activity = Robolectric.buildActivity(VipVoiceActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.tv_terms).performClick()
        assertEquals(CommonWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.btn_primary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No paid order: the payment result page never opens as a success.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
