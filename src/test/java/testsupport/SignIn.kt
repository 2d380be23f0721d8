package testsupport

import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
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
