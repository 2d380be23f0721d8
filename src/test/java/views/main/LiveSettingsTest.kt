package views.main

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.settings.LivePermissionActivity
import app.renratec.bind.module.settings.fragment.LiveSettingFragment
import app.renratec.bind.module.settings.fragment.LiveShowTimingFragment
import db.PermissionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import qb.LiveViewModel

/** The live settings screen: its pages share one LiveViewModel; the display-permission row opens the guide. */
@RunWith(RobolectricTestRunner::class)
class LiveSettingsTest {

    @Test
    fun permissionRowOpensTheGuideWhichClosesOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val controller = Robolectric.buildActivity(LivePermissionActivity::class.java,
            Intent(app, LivePermissionActivity::class.java)).setup()
        val activity = controller.get()
        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        val host = activity.supportFragmentManager.findFragmentById(R.id.live_nav_host) as NavHostFragment
        val timing = activity.supportFragmentManager.findFragmentById(R.id.live_show_timing) as LiveShowTimingFragment
        assertSame(live, timing.settingsViewModel)
        assertSame(live, (host.childFragmentManager.primaryNavigationFragment as LiveSettingFragment).settingsViewModel)
        assertEquals(false, live.permissionState.value)

        activity.findViewById<View>(R.id.fcLivePermission).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.permissionFragment, host.navController.currentDestination!!.id)
        assertEquals("FLOATING_SETTING", ViewModelProvider(activity)[PermissionViewModel::class.java].getSelectedPermission()!!.guideType)

        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.liveSettingFragment, host.navController.currentDestination!!.id)
        assertEquals(true, live.permissionState.value)

        // With the permission held, the row only refreshes the state: no guide is opened.
        live.permissionState.value = null
        activity.findViewById<View>(R.id.fcLivePermission).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.liveSettingFragment, host.navController.currentDestination!!.id)
        assertEquals(true, live.permissionState.value)
        ShadowSettings.setCanDrawOverlays(false)
    }
}
