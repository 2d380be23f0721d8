package views.main

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.framework.view.CaptchaLayout
import app.renratec.bind.module.login.LoginEntryActivity
import app.renratec.bind.module.login.LoginPhoneNumberActivity
import app.renratec.bind.module.login.LoginSmsVerifyCodeActivity
import app.renratec.bind.page.HomeNavActivity
import enums.CacheScope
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
import server.BindServer

/** The View generation's sign-in: the login page's ways, the phone page that sends the code, the code page that signs in. */
@RunWith(RobolectricTestRunner::class)
class SmsSignInScreensTest {
    private lateinit var server: BindServer
    private val phone = "13800000005"

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { app.launch.LoginFlow.loginBySms() }
    }

    @After
    fun signOut() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    @Test
    fun thePhoneNumberGetsItsCodeAndTheTypedCodeSignsIn() {
        val phonePage = Robolectric.buildActivity(LoginPhoneNumberActivity::class.java).setup().get()
        phonePage.findViewById<EditText>(R.id.etPhoneNumber).setText(phone)
        phonePage.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil { shadowOf(phonePage).peekNextStartedActivity() != null }
        val next = shadowOf(phonePage).nextStartedActivity
        assertEquals(LoginSmsVerifyCodeActivity::class.java.name, next.component!!.className)

        val page = Robolectric.buildActivity(LoginSmsVerifyCodeActivity::class.java, next).setup().get()
        val field = page.findViewById<CaptchaLayout>(R.id.clCaptcha).getChildAt(0) as EditText
        server.lastSmsCode("86", phone)!!.forEach { field.append(it.toString()) }
        idleUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertTrue(app.bridge.LoginFacade.isLoggedIn())
        assertEquals("app.renratec.bind.module.main.view.activity.MainActivity", shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLoginPageOffersItsWaysAndTheOneKeyWayFallsBackToThePhonePage() {
        val page = Robolectric.buildActivity(LoginEntryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("一键登录", page.findViewById<TextView>(R.id.iv_login_big_button_text).text.toString())
        val others = page.findViewById<LinearLayout>(R.id.tvOtherButtons)
        assertEquals(2, others.childCount)
        others.getChildAt(1).performClick()
        assertNull(shadowOf(page).nextStartedActivity)
        page.findViewById<CheckBox>(R.id.imgPolicyCheckBox).isChecked = true
        page.findViewById<View>(R.id.iv_login_big_button).performClick()
        assertEquals(LoginPhoneNumberActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
