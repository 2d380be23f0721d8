package part_c

import android.os.Looper
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.PreferenceServiceImpl
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.PageType
import enums.VerificationMode
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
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
import testsupport.leavingEarlierTestsExceptions

/**
 * Logged out the host opens on the login page; SMS login goes to verification, and a new user's code login on to profile
 * setup. Logging out (settings, confirmed) returns to the login page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    /** Runs the host's pages through the Compose test rule (as PairingJobTest does): an earlier test can leave
     *  Compose's process-wide UI dispatcher stalled, and pages would then never recompose after a navigation. */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        // a test before this one in the process may have left an account signed in: sign out locally
        runBlocking { app.bridge.ProfileFacade.updateProfileMode(enums.CacheScope.LOCAL_ONLY) }
    }

    @After
    fun stopServer() = server.stop()

    private fun settle(until: () -> Boolean) {
        repeat(100) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun newUserSmsLoginOpensProfileSetupAndLogoutReturnsToLogin() {
        val phone = "13800000001"
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        settle { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())

        runBlocking { LoginFlow.loginBySms() }
        settle { NavigationFacade.getCurrentRoute() == PageType.VERIFICATION_PAGE.route }
        assertEquals(PageType.VERIFICATION_PAGE.route, NavigationFacade.getCurrentRoute())

        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        settle { server.lastSmsCode("+86", phone) != null }
        val code = server.lastSmsCode("+86", phone)!!

        runBlocking { VerificationService.smsLogin(phone, code) }
        settle { NavigationFacade.getCurrentRoute() == PageType.PROFILE_SETUP_PAGE.route }
        assertEquals(PageType.PROFILE_SETUP_PAGE.route, NavigationFacade.getCurrentRoute())

        val shownBefore = gc.SettingsStore.getValue()
        runBlocking { PreferenceServiceImpl.logout() }
        settle { gc.SettingsStore.getValue() !== shownBefore && gc.SettingsStore.getValue().onConfirm != null }
        runBlocking { gc.SettingsStore.getValue().onConfirm!!.invoke() }
        settle { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())
    }
}
