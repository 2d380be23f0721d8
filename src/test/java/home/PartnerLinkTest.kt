package home

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.audio.RouteHelperImpl
import app.chat.business.UserAccountBusinessImpl
import app.facade.DeviceInfoFacade
import amap.AmapContainerCache
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import org.junit.Rule
import state.UserHolder
import testsupport.asUser
import testsupport.leavingEarlierTestsExceptions
import app.launch.AddressStreet
import app.launch.AddressTag
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.request.ChatUploadMessageRequest
import business.PhoneStatusUploaderBusinessImpl
import flow.ReasonType
import flow.ReportType
import flow.StatusSource
import gateway.ChatUploadMessageGateway
import android.os.Looper
import app.background.timer.DisconnectReminderTimer
import app.background.timer.RealTimeLocationTimer
import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.chat.business.LocationRefreshBusinessImpl
import app.chat.business.NetworkAvailabilityBusiness
import app.chat.business.RealTimeLocationBusinessImpl
import app.chat.business.ViewingNowBusiness
import app.chat.viewmodel.HomeViewModelImpl
import app.facade.NavigationFacade
import app.launch.HomeService2
import app.launch.LaunchServiceImpl
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.state2.LocationReceiverState
import enums.CacheScope
import enums.NetworkStatus
import enums.PageType
import enums.VerificationMode
import gateway.BindPartnerGateway
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LocationUploaderReportGateway
import gateway.LoginSmsGateway
import gateway.ProfileDetailGateway
import gc.NotifyStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import message.MqttMessageHandler
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BindServer
import server.MqttBroker
import state.NotificationHolder
import state.PlayerHolder
import transport.mqtt.MqttSdkTransport
import util.PingUtil

/**
 * The link to the partner: the realtime channel's drop (network state, disconnect reminder), the partner
 * viewing the home page (real-time location), the home page with both partners and a location refresh ended by
 * the partner's new position, and the premium gate of the home feedback sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerLinkTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private val server = BindServer.start(0).also { HttpApiClient.baseUrl = it.baseUrl }
    private var broker: MqttBroker? = null
    private var host: ActivityController<HomeNavActivity>? = null
    private val pingHosts = PingUtil.hosts.also { PingUtil.hosts = listOf(server.baseUrl) }
    /** The app's startup (AppEntry.onCreate → LaunchServiceImpl.startup) goes on in the app scope: each test lets it end. */
    private val startupComplete = LaunchServiceImpl::class.java.getDeclaredField("startupComplete").apply { isAccessible = true; setBoolean(null, false) }

    @After
    fun stop() {
        waitFor { startupComplete.getBoolean(null) }
        // A host left alive recomposes on later tests' state changes (an infinite spinner keeps the main looper busy).
        host?.pause()?.stop()?.destroy()
        runBlocking {
            MqttSdkTransport.release()
            LocationRefreshBusinessImpl.cancelTimeout()
            RealTimeLocationBusinessImpl.clearCoupleSeen()
            ProfileFacade.logout(CacheScope.LOCAL_ONLY)
        }
        RealTimeLocationTimer.stop()
        DisconnectReminderTimer.stop()
        NetworkAvailabilityBusiness.stopPingTask()
        NotificationHolder.updateState { LocationReceiverState() }
        PlayerHolder.updateState { it.copy(status = NetworkStatus.OK) }
        broker?.stop()
        server.stop()
        PingUtil.hosts = pingHosts
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    /** Signs in through the app's own SMS login, which opens the realtime channel and its watchers. */
    private fun appSignIn(phone: String) {
        host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        waitFor { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    }

    /** Signs [phone] in on its own device (the gateways) and returns its session; the app keeps its own. */
    private fun gatewaySignIn(phone: String): String = asUser(HttpApiClient.token) {
        HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        ).data!!.token!!
        CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = phone))
        LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, server.lastSmsCode("86", phone)!!, "86"))
        HttpApiClient.token
    }

    private fun pair(alice: String, bob: String) {
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        asUser(alice) { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
    }

    /** Signed in, the realtime channel is up; when it drops, the home's network state leaves OK and the reminder starts counting. */
    @Test
    fun droppedRealtimeChannelIsNoticed() {
        broker = MqttBroker.start(0).also { server.useBroker(it) }
        appSignIn("13800000071")
        waitFor { MqttSdkTransport.isClientConnected() && PlayerHolder.state.status == NetworkStatus.OK }

        broker!!.stop()
        broker = null
        waitFor { !MqttSdkTransport.isClientConnected() && PlayerHolder.state.status != NetworkStatus.OK }
        assertNotEquals(NetworkStatus.OK, PlayerHolder.state.status)
        assertTrue(DisconnectReminderTimer.isActive())
    }

    /** The partner viewing the home page now (MQTT "/couple/see/status") switches real-time location on; a stale status does not. */
    @Test
    fun partnerViewingHomeNowStartsRealTimeLocation() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        fun seeStatus(time: Long) = runBlocking {
            MqttMessageHandler.handleMessage(
                """{"code":0,"route":"/couple/see/status","data":{"pageName":"${PageType.HOME_PAGE.route}","statusTime":$time}}""".toByteArray()
            )
        }
        val now = LocationStateFacade.getNetworkTime().timestamp
        seeStatus(now - 60_000L)
        assertFalse(RealTimeLocationTimer.isRunning())

        seeStatus(now)
        assertEquals(PageType.HOME_PAGE.route, ViewingNowBusiness.loadState().pageName)
        assertTrue(RealTimeLocationTimer.isRunning())
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** A new host, signed in, on the home page as drawn; returns the map its page draws on. */
    private fun openHome(): AMap {
        host?.pause()?.stop()?.destroy()
        // the home map an earlier test's host left in the process-wide map cache
        AmapContainerCache.destroyAll()
        host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        waitFor { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }
        val agree = DeviceInfoFacade.localize("global_button_agree")
        if (shown(agree)) compose.onAllNodesWithText(agree).onFirst().performClick()
        return homeMap()
    }

    /** The map the home page draws on. */
    private fun homeMap(): AMap =
        generateSequence(listOf<View>(host!!.get().window.decorView)) { views ->
            views.flatMap { view -> (view as? ViewGroup)?.let { group -> List(group.childCount, group::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<MapView>().first().map

    /** Taps the head's first setting (the right column's top icon): the feedback sheet, premium only. */
    private fun tapFeedback() = tapHeadIcon(0)

    /** Taps the [index]th icon down the right column of home's head (the fourth: settings). */
    private fun tapHeadIcon(index: Int) {
        val clickables = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val right = clickables.maxOf { it.boundsInRoot.left }
        val icon = clickables.filter { it.boundsInRoot.left == right }.sortedBy { it.boundsInRoot.top }[index].id
        compose.onNode(SemanticsMatcher("head icon") { it.id == icon }).performClick()
    }

    /**
     * Home with a partner, as drawn: both partners' markers and the distance between them, from the positions reported
     * (the server stand-in passes each one on to the partner over MQTT); a paid user's "Refresh location" ends with
     * "location updated" when the partner's newer position arrives, and the partner's marker and the distance follow, also
     * after another page (settings) was opened from home and closed with the back key.
     */
    @Test
    fun homeShowsBothPartnersAndARefreshBringsThePartnersNewPosition() {
        broker = MqttBroker.start(0).also { server.useBroker(it) }
        appSignIn("13800000073")
        val alice = HttpApiClient.token
        val bob = gatewaySignIn("13800000074")
        pair(alice, bob)
        server.setPaid("13800000073")
        // each phone's own report, over HTTP (the app's realtime channel is alice's)
        fun report(token: String, latitude: Double, time: Long) = asUser(token) {
            HttpApiClient.postJson("/position/report", LocationUploaderReportRequest(longitude = 121.4, latitude = latitude, gpsLocateTime = time))
        }
        asUser(alice) { UserAccountBusinessImpl.refreshProfile() }
        waitFor { MqttSdkTransport.isClientConnected() && UserHolder.isVip() }
        report(alice, 31.21, 1_000L)
        report(bob, 31.2, 1_000L)
        val map = openHome()
        fun marker(id: String) = map.markers.firstOrNull { it.`object` == id }
        waitFor { marker("home_self_marker")?.options?.icon != null && marker("home_partner_marker") != null && shown("1.1km") }
        assertEquals(31.21, marker("home_self_marker")!!.position.latitude, 1e-9)
        assertEquals(31.2, marker("home_partner_marker")!!.position.latitude, 1e-9)

        // settings and back
        tapHeadIcon(3)
        waitFor { NavigationFacade.getCurrentRoute() == PageType.PREFERENCE_PAGE.route }
        host!!.get().onBackPressedDispatcher.onBackPressed()
        waitFor { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route && shown("1.1km") }

        tapFeedback()
        val refresh = DeviceInfoFacade.localize("home_menu_RefreshLocation")
        waitFor { shown(refresh) }
        compose.onNodeWithText(refresh).performClick()
        // the refresh's own toast shows once the server took the request and its timer is set; only then does the partner's
        // phone report (the home snapshot shows and hides a loading toast of its own meanwhile)
        waitFor { shown(DeviceInfoFacade.localize("global_toast_fetchingLoaction")) }
        report(bob, 31.19, 2_000L)
        waitFor { NotifyStore.getValue().message == DeviceInfoFacade.localize("global_toast_loactionUpdated") }
        waitFor { shown("2.2km") }
        assertEquals(31.19, homeMap().markers.first { it.`object` == "home_partner_marker" }.position.latitude, 1e-9)
    }

    /** Unpaid, the home's first setting opens the premium page; its feedback sheet (refresh the partner's position…) stays shut. */
    @Test
    fun feedbackSheetNeedsPremium() {
        appSignIn("13800000072")
        openHome()
        tapFeedback()
        waitFor { NavigationFacade.getCurrentRoute() == PageType.PREMIUM_PAGE.route }
        assertFalse(shown(DeviceInfoFacade.localize("home_menu_RefreshLocation")))
    }

    /** On the home page, the home snapshot (HomeService2.refreshSnapshot) puts the partner's phone status, place tip and unread-chat count into the page's state. */
    @Test
    fun homeSnapshotShowsThePartnersPhonePlaceAndUnreadChat() {
        appSignIn("13800000075")
        val alice = HttpApiClient.token
        val bob = gatewaySignIn("13800000076")
        pair(alice, bob)
        asUser(alice) {
            val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = false, name = "Gym", icon = "💪")).data!!.tag
            AddressStreet.saveStreet(AddressStreetSaveRequest(false, AddressStreetSaveRequestTag(tag.id, ""),
                AddressStreetSaveRequestStreet(null, "Elm Road 5", "121.4", "31.2", "")))
        }
        asUser(bob) {
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.4, latitude = 31.2001, gpsLocateTime = 1L))
            PhoneStatusUploaderBusinessImpl.reportBatteryLevel(StatusSource.STATUS_CHECKER, 5_000L, 64)
            PhoneStatusUploaderBusinessImpl.reportWithType(ReportType.BATTERY, ReasonType.BATTERY_CHANGED, false)
            ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(msgId = "d6-1", type = 1, msg = "at the gym"))
        }
        // The home page is showing (as its host's navigation sets it; the page itself is not composed here).
        val route = NavigationFacade.getCurrentRoute()
        RouteHelperImpl.setCurrentRoute(PageType.HOME_PAGE.route)
        val home = HomeViewModelImpl()
        try {
            asUser(alice) { HomeService2.instance.refreshSnapshot() }
            waitFor { home.mapSettings.tripBadge?.count == 1 }
            assertEquals("Elm Road 5", home.homeState.address?.street)
            assertEquals(64, home.cameraModeState.settings.batteryLevel)
        } finally {
            runBlocking { home.onDestroyInternal() }
            RouteHelperImpl.setCurrentRoute(route)
        }
    }
}
