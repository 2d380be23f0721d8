package views.main

import android.os.Looper
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** A local server with two accounts, Bob (whose bind code the screens use) and Alice (signed in). */
abstract class PairingTestBase {
    protected val server = BindServer.start(0)

    @After
    fun stopServer() = server.stop()

    protected fun signIn(phone: String): String = runBlocking {
        HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        ).data!!.token!!
        CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = phone))
        LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, server.lastSmsCode("86", phone)!!, "86"))
        HttpApiClient.token
    }

    protected fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Bob's token and bind code, with Alice signed in. */
    protected fun bobAndAlice(): Pair<String, String> {
        HttpApiClient.baseUrl = server.baseUrl
        val bob = signIn("13800000002")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        signIn("13800000001")
        return bob to bobCode
    }

    protected fun isPaired(token: String): Boolean {
        HttpApiClient.token = token
        return runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.coupleBase != null }
    }
}
