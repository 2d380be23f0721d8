package home

import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.chat.business.UserAccountBusinessImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.launch.AddressStreet
import app.launch.AddressTag
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.page.SplashActivity
import app.renratec.bind.platform.widget.HomeScreenWidgetMediumProvider
import app.renratec.bind.platform.widget.HomeScreenWidgetSmallProvider
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import androidx.work.testing.WorkManagerTestInitHelper
import enums.CacheScope
import enums.PageType
import enums.VerificationMode
import gateway.BindPartnerGateway
import gateway.LocationUploaderReportGateway
import gateway.ProfileDetailGateway
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import state.UserHolder
import testsupport.acceptTerms
import testsupport.asUser
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.signIn
import testsupport.tap

/**
 * Home-screen widgets placed by the OS host: drawn on placement, redrawn by their refresh work from the positions the
 * app holds (the partner's street and update time in white; the medium one also the distance and the user's own
 * street), blank for the partner once unpaired; a tap opens the app.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private val server = BindServer.start(0).also { HttpApiClient.baseUrl = it.baseUrl }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val manager = shadowOf(AppWidgetManager.getInstance(context))

    /** WorkManager as the manifest's startup provider initialises it at process start, once per test. */
    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(context)

    @After
    fun signOut() {
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    private fun text(id: Int, view: Int) = manager.getViewFor(id).findViewById<TextView>(view)

    @Test
    fun widgetsShowBothPartnersFromWhatTheAppHolds() {
        val small = awaitAppScopeLaunches { manager.createWidget(HomeScreenWidgetSmallProvider::class.java, R.layout.home_screen_widget_small) }
        val medium = awaitAppScopeLaunches { manager.createWidget(HomeScreenWidgetMediumProvider::class.java, R.layout.home_screen_widget_medium) }

        // alice (paid) signs in on this phone; bob, her partner, labelled his gym; both report where they are
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode("13800000031", VerificationMode.LOGIN) {} }
        compose.runUntil { server.lastSmsCode("+86", "13800000031") != null }
        runBlocking { LoginFacade.loginByPhone("13800000031", "+86", server.lastSmsCode("+86", "13800000031")!!) }
        server.setPaid("13800000031")
        val bob = asUser(HttpApiClient.token) { server.signIn("13800000032") }
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        val at = System.currentTimeMillis() - 60_000L
        fun place(name: String, street: String, longitude: Double, latitude: Double) = runBlocking {
            val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = true, name = name, icon = "📍")).data!!.tag
            AddressStreet.saveStreet(AddressStreetSaveRequest(true, AddressStreetSaveRequestTag(tag.id, ""),
                AddressStreetSaveRequestStreet(null, street, "$longitude", "$latitude", "")))
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = longitude, latitude = latitude, gpsLocateTime = at))
        }
        asUser(bob) { place("Gym", "Elm Road 5", 121.4, 31.2) }
        place("Home", "Oak Lane 1", 121.42, 31.2)
        runBlocking {
            BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
            UserAccountBusinessImpl.refreshProfile()
            NavigationFacade.navigateTo(PageType.HOME_PAGE, null)
        }
        compose.acceptTerms()
        compose.runUntil { compose.shows("Elm Road 5") && UserHolder.isVip() }

        // the refresh work scheduled on placement runs again
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("HomeScreenWidgetRefreshWork").get().first { !it.state.isFinished }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setPeriodDelayMet(work.id)
        compose.runUntil { text(small, R.id.home_screen_widget_street).text.toString() == "Elm Road 5" }
        val time = SimpleDateFormat("HH:mm").format(Date(at))
        listOf(
            small to R.id.home_screen_widget_street, small to R.id.home_screen_widget_update_time,
            medium to R.id.home_screen_widget_lover_street, medium to R.id.home_screen_widget_lover_update_time,
            medium to R.id.home_screen_widget_mine_street, medium to R.id.home_screen_widget_distance,
        ).zip(listOf("Elm Road 5", time, "Elm Road 5", time, "Oak Lane 1", "1.9km")).forEach { (view, expected) ->
            assertEquals(expected, text(view.first, view.second).text.toString())
        }
        assertEquals(Color.WHITE, text(small, R.id.home_screen_widget_street).currentTextColor)
        assertEquals(Color.WHITE, text(medium, R.id.home_screen_widget_lover_update_time).currentTextColor)

        val app = shadowOf(AppEntry.getInstance())
        app.clearNextStartedActivities()
        manager.getViewFor(small).performClick()
        assertEquals(SplashActivity::class.java.name, app.nextStartedActivity?.component?.className)

        // unpaired from the partner's account page (settings → "Partners profile" → "Unpair" → the dialog's "Unpair"): the
        // partner's texts go blank
        runBlocking { NavigationFacade.navigateTo(PageType.PREFERENCE_PAGE, null) }
        compose.tap(DeviceInfoFacade.localize("Preference_PartnersProfile"))
        val unpair = DeviceInfoFacade.localize("AccountProfile_Unpair")
        compose.tap(unpair)
        compose.runUntil { compose.shows(DeviceInfoFacade.localize("AccountProfile_UnpairConfirmationTitle")) }
        compose.tap(unpair)
        compose.runUntil { text(small, R.id.home_screen_widget_street).text.isEmpty() }
        assertEquals("", text(small, R.id.home_screen_widget_street).text.toString())
        assertEquals("", text(medium, R.id.home_screen_widget_lover_street).text.toString())
    }
}

/**
 * Runs [action] and waits for the coroutines it launched on the app's scope (a placed widget's provider reloads the call
 * state in the background and redraws every widget), so none redraws after the test's own update or outlives the test.
 */
internal fun <T> awaitAppScopeLaunches(action: () -> T): T {
    val before = AppEntry.scope.coroutineContext.job.children.toSet()
    val result = action()
    val launched = AppEntry.scope.coroutineContext.job.children.toSet() - before
    // The redraw hands the views to the main thread: it is run while waiting.
    while (launched.any { it.isActive }) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return result
}
