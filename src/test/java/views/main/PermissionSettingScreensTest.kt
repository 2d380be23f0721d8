package views.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.bind_lover.BindSuccessActivity
import app.renratec.bind.module.permission.LocationPermissionSettingActivity
import app.renratec.bind.module.permission.LocationStatusSettingActivity
import app.renratec.bind.module.permission.SystemPermissionSettingActivity
import app.renratec.bind.repository.request.LaunchStartupRequest
import db.PermissionViewModel
import gateway.LaunchStartupGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** After pairing: the bind-success page, the location-permission page and the system-permission list (server stand-in). */
@RunWith(RobolectricTestRunner::class)
class PermissionSettingScreensTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: BindServer
    private val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        // The app's start: the session the server's guide routes ask for.
        HttpApiClient.token = runBlocking {
            LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
        }
    }

    @After
    fun stopServer() {
        shadowOf(app).denyPermissions(*location)
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for the list's four rows (the location row, then the server's guides) and lays it out so they can be tapped. */
    private fun showRows(rv: RecyclerView) {
        for (i in 0 until 100) {
            if ((rv.adapter?.itemCount ?: 0) >= 4) break
            Thread.sleep(20)
            idle()
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
    }

    @Test
    fun bindSuccessSkipsOrOpensTheLocationPage() {
        val intent = Intent(app, BindSuccessActivity::class.java).putExtra("param_title_flag", "x")
        val skipped = Robolectric.buildActivity(BindSuccessActivity::class.java, intent).setup().get()
        assertEquals("x", skipped.findViewById<android.widget.TextView>(R.id.flag).text.toString())
        skipped.findViewById<View>(R.id.skip).performClick()
        assertTrue(skipped.isFinishing)

        val opened = Robolectric.buildActivity(BindSuccessActivity::class.java, intent).setup().get()
        opened.findViewById<View>(R.id.open_settings).performClick()
        val next = shadowOf(opened).nextStartedActivity
        assertEquals(LocationPermissionSettingActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("finishToSetting", false))
        assertTrue(opened.isFinishing)
    }

    @Test
    fun locationPageAsksThenSendsARefusalToSettingsAndClosesOnceGranted() {
        val intent = Intent(app, LocationPermissionSettingActivity::class.java).putExtra("finishToSetting", true)
        val controller = Robolectric.buildActivity(LocationPermissionSettingActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.open).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        activity.findViewById<View>(R.id.open).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(app).grantPermissions(*location)
        controller.pause().resume()
        assertEquals(SystemPermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun permissionListRoutesEachRowAndComesBackFromAGuide() {
        val controller = Robolectric.buildActivity(SystemPermissionSettingActivity::class.java,
            Intent(app, SystemPermissionSettingActivity::class.java)).setup()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // The location row, then the server's keep-alive guides.
        showRows(rv)
        assertEquals(4, rv.adapter!!.itemCount)
        fun tap(row: Int) = rv.getChildAt(row).findViewById<View>(R.id.flStatus).performClick()

        tap(0)
        assertEquals(LocationPermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        tap(2) // battery_optimization
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
        tap(3) // startup_setting: its video guide
        idle()
        assertEquals(R.id.systemPermissionSettingVideoGuide, host.navController.currentDestination!!.id)
        assertEquals("startup_setting", ViewModelProvider(activity)[PermissionViewModel::class.java].getSelectedPermission()!!.guideType)

        // Back from the system settings (a state the device can't read): the list again.
        controller.pause().resume()
        idle()
        assertEquals(R.id.systemPermissionSettingListFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun locationStatusListOpensTheLocationPageAndTheGuide() {
        val controller = Robolectric.buildActivity(LocationStatusSettingActivity::class.java,
            Intent(app, LocationStatusSettingActivity::class.java)).setup()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        showRows(rv)
        rv.getChildAt(0).findViewById<View>(R.id.permissionLayout).performClick()
        assertEquals(LocationPermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        rv.getChildAt(1).findViewById<View>(R.id.permissionLayout).performClick() // battery_setting: its video guide
        idle()
        assertEquals(R.id.permissionGuideFragment, host.navController.currentDestination!!.id)
        controller.pause().resume()
        idle()
        assertEquals(R.id.locationSettingFragment, host.navController.currentDestination!!.id)
    }
}
