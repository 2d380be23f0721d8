package views.main

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.bridge.LoginFacade
import app.chat.business.UserAccountBusinessImpl
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.module.qrcode.QRCodeConfirmActivity
import app.renratec.bind.page.HomeNavActivity
import enums.CacheScope
import enums.VerificationMode
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BindServer
import state.UserHolder
import viewmodel.ConfirmViewModel

/** The confirmation screen opened with a scanned pairing QR text finds the account whose bind code it carries. */
@RunWith(RobolectricTestRunner::class)
class QRCodeConfirmTest {
    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
    }

    @After
    fun stopServer() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    private fun signIn(phone: String) {
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        var waited = 0
        while (server.lastSmsCode("+86", phone) == null && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    }

    @Test
    fun scannedPairingCodeFindsItsAccount() {
        signIn("13800000061")
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        val code = UserHolder.profile!!.selfBase!!.bindCode!!
        signIn("13800000062")

        val intent = Intent(RuntimeEnvironment.getApplication(), QRCodeConfirmActivity::class.java)
            .putExtra("qr_code_string", "https://example.invalid/pair?bindCode=$code")
        val activity = Robolectric.buildActivity(QRCodeConfirmActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[ConfirmViewModel::class.java]
        var waited = 0
        while (viewModel.partner.value == null && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(code, viewModel.partner.value?.bindCode)
    }
}
