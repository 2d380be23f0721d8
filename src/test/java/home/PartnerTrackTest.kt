package home

import app.bridge2.DateBridge
import app.chat.viewmodel.FootprintsViewModelImpl
import app.launch.TripDetails
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import gateway.BindPartnerGateway
import gateway.LocationUploaderReportGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import testsupport.signIn

/** The partner's reported positions as the footprints page (one day, in time order) and the trip details page (start and end) show them. */
@RunWith(RobolectricTestRunner::class)
class PartnerTrackTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() = server.stop()

    private fun signIn(phone: String): String = server.signIn(phone)

    private val dayStart = DateBridge.startOfDay(System.currentTimeMillis(), "")

    /** Alice, paired with Bob, reports three positions an hour apart; returns Bob's token. */
    private fun aliceReportsForBob(): String = runBlocking {
        val alice = signIn("13800000021")
        val bob = signIn("13800000022")
        HttpApiClient.token = bob
        val bobCode = ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!!
        HttpApiClient.token = alice
        BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
        listOf(1L, 2L, 3L).forEach { hour ->
            LocationUploaderReportGateway.reportLocationUploader(
                LocationUploaderReportRequest(latitude = 39.9 + hour / 100.0, longitude = 116.4, gpsLocateTime = dayStart + hour * 3_600_000L)
            )
        }
        bob
    }

    @Test
    fun tripDetailsSpanThePartnerTrip() = runBlocking {
        HttpApiClient.token = aliceReportsForBob()
        val load = TripDetails.load(isSelf = false, locationIdEnd = 0L)
        assertEquals(dayStart + 3_600_000L, load.startTimestamp)
        assertEquals(dayStart + 3 * 3_600_000L, load.endTimestamp)
    }

    @Test
    fun partnerTrackOfTheDay() = runBlocking {
        HttpApiClient.token = aliceReportsForBob()
        val viewModel = FootprintsViewModelImpl()
        // The page loads its default day by itself first; the chosen day is applied after that.
        withTimeout(10_000L) { while (!viewModel.modelLoaded) delay(20L) }
        viewModel.updateTimeState(dayStart, "", true)
        viewModel.reloadTrackOnly()
        assertEquals(listOf(1L, 2L, 3L).map { dayStart + it * 3_600_000L }, viewModel.partnerPoints.map { it.timestamp })
    }
}
