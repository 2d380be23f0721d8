package part_d5

import app.bridge.LocationUpdateFacade
import app.bridge.ProfileFacade
import app.chat.business.DaysTogetherBusiness
import app.launch.HomeService
import app.launch.MeetHistoryService
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.state2.LocationReceiverState
import enums.CacheScope
import gateway.BindPartnerGateway
import gateway.HomeLoadGateway
import gateway.LocationUploaderReportGateway
import gateway.ProfileDetailGateway
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import state.DraftHolder
import state.NotificationHolder
import testsupport.signIn

/** Part D's pages' data, as the pages ask the server stand-in for it: home snapshot, days together, meets, daily summary. */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {
    private lateinit var server: BindServer
    private val may20 = Calendar.getInstance().apply { set(2024, Calendar.MAY, 20, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
    private val hour = 3_600_000L

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        server.stop()
        NotificationHolder.updateState { LocationReceiverState() }
        DraftHolder.updateState { it.copy(togetherDate = "") }
        runBlocking { ProfileFacade.updateProfileMode(CacheScope.LOCAL_ONLY) }
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        block()
    }

    /** Alice and Bob, signed in and paired. */
    private fun pair(): Pair<String, String> {
        val alice = signIn("13800000061")
        val bob = signIn("13800000062")
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        asUser(alice) { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        return alice to bob
    }

    private suspend fun report(latitude: Double, time: Long, steps: Int = 0) =
        LocationUploaderReportGateway.reportLocationUploader(
            LocationUploaderReportRequest(longitude = 121.4, latitude = latitude, gpsLocateTime = time, stepFromLastTime = steps)
        )

    @Test
    fun homeSnapshotPlacesBothPartners() {
        val (alice, bob) = pair()
        asUser(bob) { report(31.25, may20) }
        asUser(alice) {
            report(31.23, may20)
            LocationUpdateFacade.updateLocation(HomeLoadGateway.fetchHomeLoad(HomeLoadRequest()).data!!.location!!)
        }
        assertEquals(31.25, NotificationHolder.state.partnerLocation!!.latitude!!, 1e-9)
        assertEquals(31.23, NotificationHolder.state.selfLocation!!.latitude!!, 1e-9)
    }

    @Test
    fun daysTogetherDateIsSavedAndReadBack() {
        val (alice, bob) = pair()
        asUser(alice) { DaysTogetherBusiness.saveDate(may20 + 10 * hour) }
        assertEquals("2024-05-20", DraftHolder.getState().togetherDate)
        asUser(bob) { assertEquals("2024-05-20", ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.anniversary!!.date) }
    }

    @Test
    fun meetsAndDailySummaryComeFromBothPartnersPositions() {
        val (alice, bob) = pair()
        asUser(bob) {
            listOf(9L, 10L, 11L).forEach { report(31.20, may20 + it * hour, steps = 100) }
            report(31.30, may20 + 12 * hour, steps = 2000)
            report(31.40, may20 + 20 * hour)
        }
        asUser(alice) {
            DaysTogetherBusiness.saveDate(may20 - 9 * 24 * hour)
            report(31.20, may20 + 10 * hour)
            report(31.40, may20 + 20 * hour)
            val meets = MeetHistoryService.fetchMeetHistory(20, 1).data!!
            assertEquals(listOf(may20 + 20 * hour, may20 + 10 * hour), meets.list.map { it.ts })

            val summary = HomeService.fetchDailySummary(may20 + 15 * hour).data!!
            assertEquals(10L, summary.daysTogether)
            assertEquals(2 * hour, summary.arriveList.single().stayTime)
            assertEquals(may20, summary.recentSevenDays.last().day)
            assertEquals(2300L, summary.recentSevenDays.last().step)
        }
    }
}
