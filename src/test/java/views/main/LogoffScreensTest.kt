package views.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.bridge.LoginFacade
import app.facade2.ProfileFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.R
import app.renratec.bind.framework.view.CaptchaLayout
import app.renratec.bind.module.logoff.LogoffProtocolActivity
import app.renratec.bind.module.logoff.LogoffSmsVerifyCodeActivity
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import enums.AccountMode
import enums.CacheScope
import enums.VerificationMode
import gateway.CaptchaSendGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BindServer
import state.UserHolder

/** The View generation's account deletion: the terms page, then the SMS code check that deletes the account. */
@RunWith(RobolectricTestRunner::class)
class LogoffScreensTest {
    private lateinit var server: BindServer
    private val phone = "13800000004"

    @Before
    fun signIn() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        idleUntil { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
        runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }
    }

    @After
    fun signOut() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    @Test
    fun acceptedTermsAndConfirmOpenTheSmsCheckForABoundPhone() {
        val page = Robolectric.buildActivity(LogoffProtocolActivity::class.java).setup().get()
        page.findViewById<View>(R.id.ctProtocol).performClick()
        assertTrue(page.findViewById<View>(R.id.tvConfirm).isEnabled)
        page.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.layoutDoubleConfirmContent).visibility)
        page.findViewById<View>(R.id.tvConfirm).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(LogoffSmsVerifyCodeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSmsCodeDeletesTheAccount() {
        val page = Robolectric.buildActivity(LogoffSmsVerifyCodeActivity::class.java).setup().get()
        idleUntil { server.lastSmsCode("+86", phone) != null }
        (page.findViewById<CaptchaLayout>(R.id.clCaptcha).getChildAt(0) as EditText).setText(server.lastSmsCode("+86", phone))
        idleUntil { UserHolder.accountInfo == null }
        assertNull(UserHolder.accountInfo)
        runBlocking { CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", zone = "+86", phone = phone)) }
        val again = runBlocking { LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, server.lastSmsCode("+86", phone)!!, "+86")) }
        assertEquals(true, again.data!!.newUser)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
