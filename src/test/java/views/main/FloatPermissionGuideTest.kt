package views.main

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.safe_guard.view.FloatPermissionGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/** The overlay-permission guide of the safety screens, started from its intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatPermissionGuideTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun floatGuideOpensTheOverlaySettingAndClosesOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildActivity(FloatPermissionGuideActivity::class.java,
            Intent(app, FloatPermissionGuideActivity::class.java)).setup()
        val activity = controller.get()
        activity.findViewById<Button>(R.id.btn_setting).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertFalse(activity.isFinishing)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }
}
