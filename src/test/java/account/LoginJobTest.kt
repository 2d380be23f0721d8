package account

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import enums.PageType
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BindServer
import testsupport.leavingEarlierTestsExceptions
import testsupport.signIn

/**
 * SMS sign-in on the screen, from the host's start: the login page's phone way, the number, Continue, the code typed
 * into the code page and Confirm. A new user goes on to profile setup, a returning one home; a wrong code is refused
 * with the server's message. From home, settings' log-out, confirmed, leads back to the login page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    /** Runs the host's pages through the Compose test rule (as PairingJobTest does): an earlier test can leave
     *  Compose's process-wide UI dispatcher stalled, and pages would then never recompose after a navigation. */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var server: BindServer
    private var host: ActivityController<HomeNavActivity>? = null

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        // a test before this one in the process may have left an account signed in: sign out locally
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
    }

    @After
    fun stopServer() {
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        server.stop()
        // its screens would otherwise stay on show to the next test's taps
        host?.pause()?.stop()?.destroy()
    }

    private fun settle(until: () -> Boolean) {
        repeat(200) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
        assertTrue(until())
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(key: String) = compose.onAllNodesWithText(DeviceInfoFacade.localize(key)).onFirst().performClick()

    /** Taps the clickable that [pick] chooses among those on screen (icons carry no text to find them by). */
    private fun tapClickable(pick: (List<SemanticsNode>) -> SemanticsNode) {
        val clickables = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val id = pick(clickables).id
        compose.onNode(SemanticsMatcher("picked") { it.id == id }).performClick()
    }

    /** From the host's start to the code page of [phone]; returns the code the server sent. */
    private fun openCodePage(phone: String): String {
        host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        settle { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val agree = DeviceInfoFacade.localize("global_button_agree")
        // signed out, the login page asks for the agreement as it shows
        settle { shown(agree) }
        tap("global_button_agree")
        settle { !shown(agree) }
        tap("Login_SignInWithPhone")
        settle { NavigationFacade.getCurrentRoute() == PageType.VERIFICATION_PAGE.route }
        compose.onNode(hasSetTextAction()).performTextInput(phone)
        tap("global_button_continue")
        settle { server.lastSmsCode("+86", phone) != null && shown(DeviceInfoFacade.localize("global_button_confirm")) }
        return server.lastSmsCode("+86", phone)!!
    }

    private fun typeCodeAndConfirm(code: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        tap("global_button_confirm")
    }

    @Test
    fun newUserTypesTheSentCodeAndReachesProfileSetupAfterAWrongOneIsRefused() {
        val code = openCodePage("13800000001")

        typeCodeAndConfirm(if (code == "1234") "4321" else "1234")
        settle { shown("wrong verification code") }
        assertEquals(PageType.VERIFICATION_PAGE.route, NavigationFacade.getCurrentRoute())

        typeCodeAndConfirm(code)
        settle { NavigationFacade.getCurrentRoute() == PageType.PROFILE_SETUP_PAGE.route }
    }

    @Test
    fun returningUserTypesTheSentCodeReachesHomeAndSignsOutFromSettings() {
        server.signIn("13800000002", "+86")

        typeCodeAndConfirm(openCodePage("13800000002"))
        settle { NavigationFacade.getCurrentRoute() == PageType.HOME_PAGE.route }

        // settings: the fourth of the icons down the right edge of home's head
        tapClickable { nodes -> nodes.filter { it.boundsInRoot.right == nodes.maxOf { n -> n.boundsInRoot.right } }.sortedBy { it.boundsInRoot.top }[3] }
        settle { NavigationFacade.getCurrentRoute() == PageType.PREFERENCE_PAGE.route && shown(DeviceInfoFacade.localize("Preference_Title")) }
        // log out: the button at the right end of the settings' title bar
        val title = compose.onAllNodesWithText(DeviceInfoFacade.localize("Preference_Title")).onFirst().fetchSemanticsNode().boundsInRoot
        tapClickable { nodes -> nodes.filter { it.boundsInRoot.left >= title.right && it.boundsInRoot.top <= title.center.y && it.boundsInRoot.bottom >= title.center.y }.maxBy { it.boundsInRoot.left } }
        settle { shown(DeviceInfoFacade.localize("Preference_AccountLogOut")) }
        tap("global_button_confirm")
        settle { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
    }
}
