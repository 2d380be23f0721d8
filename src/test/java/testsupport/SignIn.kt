package testsupport

import androidx.compose.ui.test.junit4.ComposeTestRule
import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import enums.CacheScope
import enums.VerificationMode
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import server.BindServer

/**
 * Signs a phone number of [zone] in on this server stand-in through the app's own gateways (the startup's session
 * token, an SMS code, the SMS login) and returns the session token, which HttpApiClient then holds.
 */
fun BindServer.signIn(phone: String, zone: String = "86"): String = runBlocking {
    HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
        LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
    ).data!!.token!!
    CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", zone, phone))
    LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, lastSmsCode(zone, phone)!!, zone))
    HttpApiClient.token
}

/** Runs [block] on [token]'s session (the other phone's), then hands the app's session back. */
fun <T> asUser(token: String, block: suspend () -> T): T {
    val own = HttpApiClient.token
    HttpApiClient.token = token
    try {
        return runBlocking { block() }
    } finally {
        HttpApiClient.token = own
    }
}

/**
 * The host starts and its terms are accepted; the partner's phone [partner] signs in on [server], then [phone] signs in
 * by SMS code through the login page's own calls. Returns the partner's session token and bind code.
 */
fun ComposeTestRule.startHostAndSignIn(server: BindServer, phone: String, partner: String): Pair<String, String> {
    runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
    Robolectric.buildActivity(HomeNavActivity::class.java).setup()
    acceptTerms()
    val own = HttpApiClient.token
    val token = server.signIn(partner)
    val code = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
    HttpApiClient.token = own
    runBlocking { LoginFlow.loginBySms() }
    runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
    runUntil { server.lastSmsCode("+86", phone) != null }
    assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    return token to code
}
