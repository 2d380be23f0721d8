package home

import android.os.Looper
import app.bridge.LoginFacade
import app.chat.viewmodel.HomeViewModelImpl
import app.chat.business.UserAccountBusinessImpl
import app.facade.DeviceInfoFacade
import app.launch.AddressStreet
import app.launch.AddressTag
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import gateway.BindPartnerGateway
import gateway.ProfileDetailGateway
import testsupport.acceptTerms
import testsupport.runUntil
import testsupport.shows
import testsupport.signIn
import testsupport.tap
import testsupport.tapBarIcon
import testsupport.type
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import gateway.LocationUploaderReportGateway
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.CacheScope
import enums.HomeFeedbackItem
import enums.MapApp
import enums.PageType
import enums.VerificationMode
import flow.ActionType
import gc.NotifyStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import testsupport.leavingEarlierTestsExceptions

/** Signed in, the host opens on the home page; the home page's pages open from it, and a position opens in a map app. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    /** Runs the host's pages through the Compose test rule (as PairingJobTest does): an earlier test can leave
     *  Compose's process-wide UI dispatcher stalled, and pages would then never recompose after a navigation. */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var server: BindServer

    @Before
    fun signIn() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        val phone = "13800000041"
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        settle { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    }

    /** Signs out locally (the app's own logout), so later tests in this process start logged out. */
    @After
    fun signOut() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    /** Runs the main looper (frames included) until [until] holds, at most 5 s of app time (the server answers in real time). */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(50) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun homeIsTheStartPageAndOpensItsPages() {
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        settle { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }
        assertEquals(PageType.HOME_PAGE.route, NavigationFacade.getCurrentRoute())
        listOf(
            PageType.SAFE_WATCH_SETTINGS_PAGE, PageType.ADDRESS_LABEL_MANAGE_PAGE, PageType.ADDRESS_LABEL_SAVE_PAGE,
            PageType.MAP_PICKER_PAGE, PageType.DAILY_SUMMARY_PAGE, PageType.FOOTPRINTS_PAGE, PageType.TRIP_DETAILS_PAGE,
            PageType.ACTIVITY_LOG_PAGE, PageType.MEET_HISTORY_PAGE,
        ).forEach { page ->
            runBlocking { NavigationFacade.navigateTo(page, null) }
            settle { NavigationFacade.getCurrentRoute() == page.route }
            settle()
            assertEquals(page.route, NavigationFacade.getCurrentRoute())
            runBlocking { NavigationFacade.goBack(null, null) }
            settle { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }
        }
    }

    /** The address on home → "Set label" opens the partner's labels as a panel, which lists them; its "Set a label"
     *  opens the save page, whose check saves the new label and opens the map picker on the partner's recent places;
     *  one of them shows the places there, and the place picked is the label's on the labels page and at the server. */
    @Test
    fun aLabelSetFromHomeTakesAPlaceNearThePartnersRecentPositions() {
        // the partner, on his own phone, which reported two positions (no street names) an hour and a minute ago
        // some 350 m from his gym, and a label alice put on the gym
        val own = HttpApiClient.token
        server.signIn("13800000042")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        val now = System.currentTimeMillis()
        runBlocking {
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.4, latitude = 31.2031, gpsLocateTime = now - 3_600_000L))
            LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.4001, latitude = 31.2032, gpsLocateTime = now - 60_000L))
        }
        HttpApiClient.token = own
        runBlocking {
            BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
            val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = false, name = "Gym", icon = "💪")).data!!.tag
            AddressStreet.saveStreet(AddressStreetSaveRequest(false, AddressStreetSaveRequestTag(tag.id, ""),
                AddressStreetSaveRequestStreet(null, "Elm Road 5", "121.4", "31.2", "")))
            UserAccountBusinessImpl.refreshProfile()
            NavigationFacade.navigateTo(PageType.HOME_PAGE, null)
        }
        compose.acceptTerms()
        // the sign-in's own navigation and the home page's first loads end before the address is tapped
        compose.runUntil(2_000L) { false }
        compose.tap(DeviceInfoFacade.localize("home_address_UnableToGetLocation"))
        compose.tap(DeviceInfoFacade.localize("address_menu_setLabel"))
        compose.runUntil { compose.shows("Elm Road 5") }
        assertTrue(compose.shows("Elm Road 5"))
        compose.tap(DeviceInfoFacade.localize("AddressLabel_SetALabel"))
        val savePage = DeviceInfoFacade.localize("AddressLabel_NameUpToMaxium")
        compose.runUntil { compose.shows(savePage) }
        assertTrue(compose.shows(savePage))

        // an emoji and a name, then the check: the picker lists his two recent places
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("🏠")
        compose.type("Home")
        compose.tapBarIcon()
        fun recent(latitude: String) = compose.onAllNodesWithText(latitude, substring = true).fetchSemanticsNodes().isNotEmpty()
        compose.runUntil { compose.shows(DeviceInfoFacade.localize("MapPicker_RecentlyVisited")) && recent("31.2032") }
        assertTrue(recent("31.2031") && recent("31.2032"))
        // the latest one shows the places there; the gym's street is picked and checked
        compose.onAllNodesWithText("31.2032", substring = true).onLast().performClick()
        compose.tap("Elm Road 5")
        compose.tapBarIcon()
        // back on the labels, "Home" has the place, at the server too
        fun homeRow() = compose.onAllNodes(hasText("Home") and hasText("Elm Road 5")).fetchSemanticsNodes().isNotEmpty()
        compose.runUntil { homeRow() }
        assertTrue(homeRow())
        assertFalse(recent("31.2032"))
        val home = runBlocking { AddressStreet.getAllStreets(AddressStreetAllRequest(forSelf = false)) }.data!!.list.first { it.tag.name == "Home" }
        assertEquals("Elm Road 5", home.street.name)
    }

    @Test
    fun positionOpensInAMapApp() {
        val activity = Robolectric.buildActivity(HomeNavActivity::class.java).setup().get()
        NavigationFacade.openMap(MapApp.AMAP, 39.9, 116.4, "Elm Road", false)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("androidamap", intent.data!!.scheme)
        assertTrue(intent.dataString!!, intent.dataString!!.contains("poiname=Elm%20Road&lat=39.9&lon=116.4"))
    }

    /** Refreshing the partner's position (home feedback sheet) asks the server; without a partner the tip says why. */
    @Test
    fun refreshWithoutPartnerTellsWhy() {
        runBlocking { HomeViewModelImpl().onFeedbackSheetItemClick(HomeFeedbackItem.REFRESH_LOCATION) }
        settle { NotifyStore.getValue().isVisible && NotifyStore.getValue().message == "no partner" }
        assertEquals("no partner", NotifyStore.getValue().message)
    }

    /** Ringing the partner from the home sheet needs a partner: unpaired, the pairing page opens. */
    @Test
    fun ringingThePartnerAsksToPairFirst() {
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        settle { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }
        runBlocking { HomeViewModelImpl().onSelectedActionClick(ActionType.RING) }
        settle { NavigationFacade.getCurrentRoute() == PageType.PAIR_WITH_PARTNER_PAGE.route }
        assertEquals(PageType.PAIR_WITH_PARTNER_PAGE.route, NavigationFacade.getCurrentRoute())
    }
}
