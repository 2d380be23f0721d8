package account

import android.os.Looper
import app.bridge.LoginFacade
import app.chat.viewmodel.LocationSettingsViewModel
import app.facade2.ProfileFacade
import app.launch.LoginFlow
import app.launch.NotificationSettingsServiceImpl
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import enums.AccountMode
import enums.UserInfo2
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
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** Signed in by SMS code, the account, notification and location settings save to the server and read back. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsJobTest {
    private lateinit var server: BindServer

    @Before
    fun signIn() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        val phone = "13800000002"
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        var waited = 0
        while (server.lastSmsCode("+86", phone) == null && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val login = runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }
        assertTrue(login!!.isLogin)
    }

    /** Signs out locally (the app's own logout), so later tests in this process start logged out. */
    @After
    fun stopServer() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    @Test
    fun nicknameEditShowsInTheProfile() = runBlocking {
        assertTrue(ProfileFacade.instance.updateNickname(AccountMode.SELF, "Lin"))
        assertEquals("Lin", ProfileFacade.instance.fetchProfile(AccountMode.SELF)!!.nickname)
    }

    @Test
    fun soundToggleIsSavedAndShown() = runBlocking {
        val loaded = NotificationSettingsServiceImpl.toggle(UserInfo2.SOUND, true)
        assertTrue(loaded.itemList.first { it.type == UserInfo2.SOUND }.isOn)
    }

    @Test
    fun remoteRecoveryToggleIsSaved() = runBlocking {
        val viewModel = LocationSettingsViewModel()
        viewModel.onOfflineWakeRecoveryToggle(true)
        assertEquals(1, viewModel.state.infantCount)
    }
}
