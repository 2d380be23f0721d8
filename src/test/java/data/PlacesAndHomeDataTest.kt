package data

import app.bridge.ChatFacade
import app.facade2.ActivityLogFacade
import app.launch.AddressStreet
import app.launch.AddressTag
import app.launch.MapPickerServiceImpl
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.response.AddressQueryResponse
import app.renratec.bind.request.ChatUploadMessageRequest
import app.state2.LocationReceiverState
import business.PhoneStatusUploaderBusinessImpl
import enums.CacheScope
import enums.MapScene
import flow.StatusSource
import gateway.BindPartnerGateway
import gateway.ChatUploadMessageGateway
import gateway.HomeLoadGateway
import gateway.LocationUploaderReportGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import state.NotificationHolder
import testsupport.signIn

/** The server's places (map picker's nearby list and corrections) and the home snapshot's tip, partner phone and chat badge. */
@RunWith(RobolectricTestRunner::class)
class PlacesAndHomeDataTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        server.stop()
        NotificationHolder.updateState { LocationReceiverState() }
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        block()
    }

    /** Alice and Bob, paired; Alice has labelled Bob's gym at Elm Road 5 (31.2, 121.4). */
    private fun pairWithLabel(): Pair<String, String> {
        val alice = signIn("13800000071")
        val bob = signIn("13800000072")
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        asUser(alice) {
            BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
            val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = false, name = "Gym", icon = "💪")).data!!.tag
            AddressStreet.saveStreet(AddressStreetSaveRequest(false, AddressStreetSaveRequestTag(tag.id, ""),
                AddressStreetSaveRequestStreet(null, "Elm Road 5", "121.4", "31.2", "")))
        }
        return alice to bob
    }

    @Test
    fun mapPickerListsNearbyPlacesAndKeepsACorrection() {
        val (alice, _) = pairWithLabel()
        asUser(alice) {
            val near = MapPickerServiceImpl.queryPOI(MapScene.SEARCH, 31.201, 121.4, false, null)
            assertEquals("Elm Road 5", near.selectedPOI!!.name)
            assertEquals(111.0, near.selectedPOI!!.distance.toDouble(), 2.0)
            assertTrue(MapPickerServiceImpl.queryPOI(MapScene.SEARCH, 32.0, 121.4, false, null).poiList.isEmpty())

            // Bob's place is named wrongly: Alice picks the right one on the map, and it is listed from then on, nearest first
            NotificationHolder.updateState { it.copy(partnerLocation = LocationInfoEntity(121.4, 31.2005, originalStreet = "Elm Road 5")) }
            MapPickerServiceImpl.saveRectifiedAddress(AddressQueryResponse("", "Oak Gym", "Elm Road 7", "121.4", "31.2005", 0, 0, ""))
            val corrected = MapPickerServiceImpl.queryPOI(MapScene.RECTIFY, 31.2006, 121.4, false, null).poiList
            assertEquals(listOf("Oak Gym", "Elm Road 5"), corrected.map { it.name })
            assertEquals(listOf(1, 0), corrected.map { it.type })
        }
    }

    @Test
    fun homeSnapshotTellsThePartnersPlacePhoneAndUnreadMessagesUntilRead() {
        val (alice, bob) = pairWithLabel()
        asUser(bob) {
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.4, latitude = 31.2001, gpsLocateTime = 1L))
            PhoneStatusUploaderBusinessImpl.reportBatteryLevel(StatusSource.STATUS_CHECKER, 1_000L, 42)
            PhoneStatusUploaderBusinessImpl.reportWithType(flow.ReportType.BATTERY, flow.ReasonType.BATTERY_CHANGED, false)
            ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(msgId = "h1", type = 1, msg = "at the gym"))
        }
        val home = asUser(alice) { HomeLoadGateway.fetchHomeLoad(HomeLoadRequest()).data!! }
        assertEquals("Elm Road 5", home.alertTips!!.address!!.street)
        assertEquals("Gym", home.alertTips!!.address!!.streetType)
        assertEquals(42, home.phoneStatus!!.partner!!.batteryLevel)
        assertEquals(1, home.homeBadge!!.chatBadge!!.count)
        // read on the chat page (ChatMessageViewModelImpl → ChatFacade.reportRead reports /chat/read): the badge clears
        val afterRead = asUser(alice) {
            ChatFacade.reportRead(arrayOf("h1"), arrayOf(0L))
            HomeLoadGateway.fetchHomeLoad(HomeLoadRequest()).data!!
        }
        assertEquals(0, afterRead.homeBadge!!.chatBadge!!.count)
    }

    @Test
    fun activityLogListsThePartnersPhoneChangesNewestFirst() {
        val (alice, bob) = pairWithLabel()
        asUser(bob) {
            PhoneStatusUploaderBusinessImpl.reportBatteryLevel(StatusSource.STATUS_CHECKER, 2_000L, 37)
            PhoneStatusUploaderBusinessImpl.reportWithType(flow.ReportType.BATTERY, flow.ReasonType.BATTERY_CHANGED, false)
            PhoneStatusUploaderBusinessImpl.reportChargingChanged(StatusSource.STATUS_CHECKER, 3_000L, true)
            PhoneStatusUploaderBusinessImpl.reportWithType(flow.ReportType.CHARGING, flow.ReasonType.CHARGING_CHANGED, false)
        }
        val log = asUser(alice) { ActivityLogFacade.fetchActivityLogs(20, 1, 0).data!! }
        assertEquals("charging", log.list.first().content)
        assertTrue(log.list.any { it.content == "battery 37%" })
    }
}
