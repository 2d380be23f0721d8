package home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.DatePicker
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.bridge2.DateBridge
import app.bridge.LoginFacade
import app.chat.business.UserAccountBusinessImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.PageType
import enums.VerificationMode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.robolectric.Robolectric
import testsupport.leavingEarlierTestsExceptions
import app.bridge.LocationUpdateFacade
import app.bridge.ProfileFacade
import app.chat.store.UserStore
import app.chat.business.DaysTogetherBusiness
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import state.DraftHolder
import state.NotificationHolder
import testsupport.runUntil
import testsupport.signIn

/** The home pages' data, as the pages ask the server stand-in for it: home snapshot, days together, meets; the daily summary page. */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var server: BindServer
    private val may20 = Calendar.getInstance().apply { set(2024, Calendar.MAY, 20, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
    private val hour = 3_600_000L
    private val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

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
        UserStore.setState(UserStore.state.copy(isVip = false))
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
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

    /** Runs the main looper (its clock moving) and the app's background work until [condition] holds (10 s at most). */
    private fun until(condition: () -> Boolean) {
        compose.runUntil(until = condition)
        assertTrue(condition())
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Home → daily summary → "Set the date together" → a date 99 days ago → Confirm: the summary and home's
     *  days-together splash (a tap on the count) both count 99 days. */
    @Test
    fun daysTogetherDateSetOnTheDailySummaryShowsTheDays() {
        val bob = signIn("13800000063")
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settled = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settled }
        val agree = DeviceInfoFacade.localize("global_button_agree")
        if (shown(agree)) compose.onAllNodesWithText(agree).onFirst().performClick()
        val phone = "13800000064"
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        until { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        val activity = Robolectric.buildActivity(HomeNavActivity::class.java).setup().get()
        until { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }

        // the daily summary's feature button: the right-most of the three square buttons in the bottom row
        fun bottomRow() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.size.width == it.size.height }
            .let { squares -> squares.filter { it.boundsInRoot.top == squares.maxOf { square -> square.boundsInRoot.top } } }
        until { bottomRow().size == 3 }
        val summary = bottomRow().maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("daily summary") { it.id == summary }).performClick()
        until { NavigationFacade.getCurrentRoute() == PageType.DAILY_SUMMARY_PAGE.route }

        val setDate = DeviceInfoFacade.localize("DailySummary_SetTheDateTogether")
        until { shown(setDate) }
        compose.onNodeWithText(setDate).performClick()
        fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }
        until { find(activity.window.decorView, DatePicker::class.java) != null }
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -99) }
        find(activity.window.decorView, DatePicker::class.java)!!.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        compose.onAllNodes(hasText(DeviceInfoFacade.localize("global_button_confirm")) and hasClickAction()).onLast().performClick()

        until { shown("99 days") }

        // a tap on the count opens home's days-together splash: its page (a WebView, whose page Robolectric doesn't
        // load, so its load is finished here) gets the same count
        compose.onNodeWithText("99 days", substring = true).performClick()
        until { find(activity.window.decorView, WebView::class.java) != null }
        val splash = find(activity.window.decorView, WebView::class.java)!!
        shadowOf(splash).webViewClient.onPageFinished(splash, "file:///android_asset/html/")
        assertTrue(shadowOf(splash).lastEvaluatedJavascript, shadowOf(splash).lastEvaluatedJavascript.contains("\"daysTogether\":\"99\""))
    }

    /** The partner's day today: the meets on settings' meet history (behind "Go premium" while unpaid; a paid account sees
     *  both and how long ago they last met), and (premium, as only a test sets it) today's steps and distance on the daily
     *  summary page. */
    @Test
    fun meetsAndDailySummaryComeFromBothPartnersPositions() {
        val (alice, bob) = pair()
        asUser(bob) {
            listOf(9L, 10L, 11L).forEach { report(31.20, today + it * hour, steps = 100) }
            report(31.30, today + 12 * hour, steps = 2000)
            report(31.40, today + 20 * hour)
        }
        asUser(alice) {
            report(31.20, today + 10 * hour)
            report(31.40, today + 20 * hour)
            val meets = MeetHistoryService.fetchMeetHistory(20, 1).data!!
            assertEquals(listOf(today + 20 * hour, today + 10 * hour), meets.list.map { it.ts })
        }

        // Alice signs in by SMS code on the host's login page and the host opens home
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settled = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settled }
        // the terms dialog is agreed to each time it comes up while the pages settle
        val agree = DeviceInfoFacade.localize("global_button_agree")
        fun agreeToTerms() = repeat(10) {
            compose.runUntil(500L) { shown(agree) }
            if (!shown(agree)) return@repeat
            compose.onAllNodesWithText(agree).onLast().performClick()
            compose.runUntil(1_000L) { !shown(agree) }
        }
        agreeToTerms()
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode("13800000061", VerificationMode.LOGIN) {} }
        until { server.lastSmsCode("+86", "13800000061") != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone("13800000061", "+86", server.lastSmsCode("+86", "13800000061")!!) }!!.isLogin)
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        // each meet under its own date header, its row showing the time
        val rows = listOf(20L, 10L).map { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(today + it * hour)) }
        val header = DateBridge.formatTimestamp(today + 10 * hour, null)
        val premium = DeviceInfoFacade.localize("global_button_goPremium")
        val sinceLastMet = DeviceInfoFacade.localize("MeetHistory_SinceLastMet").substringBefore("$")
        fun openMeetHistory() {
            runBlocking { NavigationFacade.navigateTo(PageType.PREFERENCE_PAGE, null) }
            agreeToTerms()
            val row = DeviceInfoFacade.localize("MeetHistory_Title")
            compose.runUntil { compose.onAllNodesWithText(row).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(row).onLast().performScrollTo().performClick()
            compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.MEET_HISTORY_PAGE.route && shown(header) }
        }
        fun rowsShown() = rows.all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        openMeetHistory()
        assertTrue(shown(premium))
        assertFalse(rowsShown())
        runBlocking { NavigationFacade.goBack(null, null) }

        server.setPaid("13800000061")
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        openMeetHistory()
        compose.runUntil { rowsShown() && shown(sinceLastMet) }
        assertTrue(rowsShown())
        assertTrue(shown(sinceLastMet))
        assertFalse(shown(premium))

        runBlocking { NavigationFacade.navigateTo(PageType.DAILY_SUMMARY_PAGE, null) }
        val steps = "2300" + DeviceInfoFacade.localize("global_format_unit_step")
        // 31.20° → 31.30° → 31.40° north
        val distance = "22.2" + DeviceInfoFacade.localize("global_format_unit_distance_kilometer")
        settle { listOf(steps, distance).all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        assertEquals(1, compose.onAllNodesWithText(steps).fetchSemanticsNodes().size)
        assertEquals(1, compose.onAllNodesWithText(distance).fetchSemanticsNodes().size)
    }

    /** Runs the main looper and the host's frames until [until] holds, at most 5 s (the server answers in real time). */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }
}
