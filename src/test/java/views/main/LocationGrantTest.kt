package views.main

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.permission.LocationGrantActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The location-permission request screen, opened as LocationGrantActivity.start opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationGrantTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun locationGrantAsksAgainAfterARefusalAndClosesWhenGranted() {
        LocationGrantActivity.start(app)
        val controller = Robolectric.buildActivity(LocationGrantActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.btnGetPosition).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }
}
