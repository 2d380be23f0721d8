package home

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import app.bridge.ProfileFacade
import app.bridge2.DateBridge
import app.chat.business.UserAccountBusinessImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.launch.AddressStreet
import app.launch.AddressTag
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import enums.CacheScope
import enums.PageType
import gateway.BindPartnerGateway
import gateway.LocationUploaderReportGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import server.MqttBroker
import testsupport.asUser
import testsupport.boundsOf
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.startHostAndSignIn
import testsupport.tapNode
import transport.mqtt.MqttSdkTransport

/** Trip details from the chat: the partner leaves a labelled place and arrives at another, and the arrive card that
 *  comes into the chat opens the trip between them. */
@RunWith(RobolectricTestRunner::class)
class TripPlaybackTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private val server = BindServer.start(0).also { HttpApiClient.baseUrl = it.baseUrl }
    private var broker: MqttBroker? = null

    @After
    fun stop() {
        runBlocking {
            MqttSdkTransport.release()
            ProfileFacade.logout(CacheScope.LOCAL_ONLY)
        }
        broker?.stop()
        server.stop()
    }

    @Test
    fun arriveCardOpensTheTripBetweenThePlaces() {
        val (bob, bobCode) = compose.startHostAndSignIn(server, "13800000061", partner = "13800000062")
        server.setPaid("13800000061")
        runBlocking {
            BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
            // the labels alice put on bob's home and office
            listOf("Home" to "31.20", "Office" to "31.23").forEach { (name, latitude) ->
                val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = false, name = name, icon = "")).data!!.tag
                AddressStreet.saveStreet(AddressStreetSaveRequest(false, AddressStreetSaveRequestTag(tag.id, ""),
                    AddressStreetSaveRequestStreet(null, "$name Road", "121.4", latitude, "")))
            }
            UserAccountBusinessImpl.refreshProfile()
        }
        // the sign-in's own navigation ends first
        compose.runUntil(2_000L) { false }
        // bob's phone: at home, on the way (he has left it), on the way, at the office
        val start = System.currentTimeMillis() - 2 * 3_600_000L
        asUser(bob) {
            listOf(31.20, 31.21, 31.22, 31.23).forEachIndexed { i, latitude ->
                LocationUploaderReportGateway.reportLocationUploader(
                    LocationUploaderReportRequest(latitude = latitude, longitude = 121.4, gpsLocateTime = start + i * 600_000L)
                )
            }
        }
        // the cards are in the chat history when the chat page opens
        server.useBroker(MqttBroker.start(0).also { broker = it })
        compose.runUntil { runBlocking { MqttSdkTransport.connect() }; MqttSdkTransport.isClientConnected() }
        runBlocking { NavigationFacade.navigateTo(PageType.CHAT_MESSAGE_PAGE, null) }
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.CHAT_MESSAGE_PAGE.route }

        compose.runUntil(30_000L) { compose.shows("Home·left") && compose.shows("Office·arrived") }
        assertTrue(compose.shows("Home·left") && compose.shows("Office·arrived"))

        // the arrive card, under its bubble
        val bubble = compose.boundsOf("Office·arrived")
        compose.tapNode { nodes -> nodes.filter { it.boundsInRoot.top >= bubble.bottom }.minByOrNull { it.boundsInRoot.top } }
        val startTime = DateBridge.formatTimestamp(start, "HH:mm")
        val endTime = DateBridge.formatTimestamp(start + 3 * 600_000L, "HH:mm")
        compose.runUntil(30_000L) { compose.shows(DeviceInfoFacade.localize("TripDetails_Title")) && compose.shows(startTime) && compose.shows(endTime) }
        // the track from home to the office: its first and last points' times
        assertTrue(compose.shows(DeviceInfoFacade.localize("TripDetails_Title")))
        assertTrue(compose.shows(startTime) && compose.shows(endTime))
    }
}
