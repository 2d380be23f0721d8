package part_d6

import android.Manifest
import app.audio.RouteHelperImpl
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
import app.bridge.LocationUpdateFacade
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
import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.state2.LocationReceiverState
import enums.CacheScope
import enums.HomeItem
import enums.NetworkStatus
import enums.PageType
import enums.VerificationMode
import gateway.BindPartnerGateway
import gateway.CaptchaSendGateway
import gateway.HomeLoadGateway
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
 * viewing the home page (real-time location), a location refresh ended by the partner's new position, and
 * the premium gate of the home feedback sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerLinkTest {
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
            ProfileFacade.updateProfileMode(CacheScope.LOCAL_ONLY)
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

    private fun gatewaySignIn(phone: String): String = runBlocking {
        HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        ).data!!.token!!
        CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = phone))
        LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, server.lastSmsCode("86", phone)!!, "86"))
        HttpApiClient.token
    }

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        block()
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
        val now = LocationStateFacade.getLocationState().timestamp
        seeStatus(now - 60_000L)
        assertFalse(RealTimeLocationTimer.isRunning())

        seeStatus(now)
        assertEquals(PageType.HOME_PAGE.route, ViewingNowBusiness.loadState().pageName)
        assertTrue(RealTimeLocationTimer.isRunning())
    }

    /** A refresh of the partner's position ends with "updated" when a newer position of the partner arrives, not before. */
    @Test
    fun refreshEndsWhenThePartnersNewPositionArrives() {
        val alice = gatewaySignIn("13800000073")
        val bob = gatewaySignIn("13800000074")
        pair(alice, bob)
        fun bobReports(time: Long) = asUser(bob) {
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.4, latitude = 31.2, gpsLocateTime = time))
        }
        fun aliceLoadsHome() = asUser(alice) {
            LocationUpdateFacade.updateLocation(HomeLoadGateway.fetchHomeLoad(HomeLoadRequest()).data!!.location!!)
        }
        val updated = app.facade.DeviceInfoFacade.getProperty("global_toast_loactionUpdated")
        bobReports(1_000L)
        aliceLoadsHome()
        asUser(alice) { HomeService2.instance.startLocationSync() }
        aliceLoadsHome()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(updated, NotifyStore.getValue().message)

        bobReports(2_000L)
        aliceLoadsHome()
        waitFor { NotifyStore.getValue().message == updated }
    }

    /** Unpaid, the home's feedback sheet (refresh the partner's position…) stays shut and the premium page opens. */
    @Test
    fun feedbackSheetNeedsPremium() {
        host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        val viewModel = HomeViewModelImpl()
        runBlocking { viewModel.onHomeItemClick(HomeItem.FEEDBACK) }
        waitFor { NavigationFacade.getCurrentRoute() == PageType.PREMIUM_PAGE.route }
        assertFalse(viewModel.partnerLocationSource.isBusy)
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
        // The home page is showing (as its host's navigation sets it; the page itself is not composed: Robolectric
        // gives the partner's map marker no size to draw).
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
