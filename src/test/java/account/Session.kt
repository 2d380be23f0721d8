package account

import android.os.Looper
import app.bridge.LoginFacade
import app.facade.DialogFacade
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.CacheScope
import enums.PageType
import enums.VerificationMode
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** The server stand-in, the host activity and an account signed in by SMS code, as the account, settings and push tests share them;
 *  [pump] also runs while the host starts (a test's Compose rule). */
class Session(private val pump: () -> Unit = {}) {
    val server: BindServer = BindServer.start(0).also { HttpApiClient.baseUrl = it.baseUrl }

    init {
        // an earlier test in this process may have left an account signed in or a dialog shown: sign out and close it
        // before the host starts
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        runBlocking { DialogFacade.dismiss() }
    }

    val host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()

    init {
        settle { pump(); NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
    }

    fun signIn(phone: String) {
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        settle { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    }

    /** Signs out locally, so later tests in this process start logged out. */
    fun close() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }
}

fun settle(until: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(50)
    }
}
