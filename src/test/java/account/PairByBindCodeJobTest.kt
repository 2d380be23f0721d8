package account

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import app.bridge.LoginFacade
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.request.ProfileSaveRequest
import enums.CacheScope
import enums.PageType
import enums.VerificationMode
import gateway.ProfileDetailGateway
import gateway.ProfileSaveGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BindServer
import testsupport.acceptTerms
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.signIn
import testsupport.tap
import testsupport.type

/** Settings → "Go bind with partner" → "Pair by code": the panel's field takes a bind code, and Confirm finds the account that holds it. */
@RunWith(RobolectricTestRunner::class)
class PairByBindCodeJobTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
    }

    /** Signs out locally (the app's own logout), so later tests in this process start logged out. */
    @After
    fun stopServer() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    @Test
    fun typedBindCodeFindsItsAccount() {
        // the partner, on his own phone: his name and bind code
        server.signIn("13800000011")
        val code = runBlocking {
            ProfileSaveGateway.saveProfile(ProfileSaveRequest(selfBase = UserBaseEntity(nickname = "Bob")))
            ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!!
        }

        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        compose.acceptTerms()
        val phone = "13800000012"
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        compose.runUntil { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
        runBlocking { NavigationFacade.navigateTo(PageType.PREFERENCE_PAGE, null) }

        compose.tap(DeviceInfoFacade.localize("Preference_GoBindWithPartner"))
        compose.tap(DeviceInfoFacade.localize("PairWithPartner_PairByCode"))
        compose.type(code)
        compose.tap(DeviceInfoFacade.localize("global_button_confirm"))
        val send = DeviceInfoFacade.localize("PairByBindcode_SendRequest")
        compose.runUntil { compose.shows(send) }
        assertTrue(compose.shows("Bob") && compose.shows(send))
    }
}
