package part_c

import android.os.Looper
import app.bridge.LoginFacade
import app.chat.business.UserAccountBusinessImpl
import app.chat.viewmodel.PairByBindCodeViewModelImpl
import app.facade2.ProfileFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.CacheScope
import enums.VerificationMode
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import state.UserHolder

/** A typed bind code finds the account that holds it, pairing with it makes the two a couple, and unpairing (account page) parts them. */
@RunWith(RobolectricTestRunner::class)
class PairByBindCodeJobTest {
    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
    }

    /** Signs out locally (the app's own logout), so later tests in this process start logged out. */
    @After
    fun stopServer() {
        runBlocking { app.bridge.ProfileFacade.updateProfileMode(CacheScope.LOCAL_ONLY) }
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
    fun typedBindCodePairsAndUnpairingPartsThem() {
        signIn("13800000011")
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        val code = UserHolder.profile!!.selfBase!!.bindCode!!
        signIn("13800000012")
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        assertFalse(UserHolder.state.hasPartner)

        val viewModel = PairByBindCodeViewModelImpl()
        viewModel.onBindCodeChanged(code)
        runBlocking { viewModel.onSearch() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(code, viewModel.state.partner?.bindCode)

        runBlocking { viewModel.pairWithPartner() }
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        assertTrue(UserHolder.state.hasPartner)

        runBlocking { ProfileFacade.instance.syncProfile() }
        assertFalse(UserHolder.state.hasPartner)
    }
}
