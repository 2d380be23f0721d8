package part_c4

import app.chat.viewmodel.AccountProfileViewModel
import app.chat.viewmodel.LoginViewModelImpl
import app.chat.viewmodel.ProfileSetupViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge.LoginFacade
import app.facade2.ProfileFacade
import app.home.map.MenuItem
import app.launch.LoginFlow
import app.launch.VerificationService
import enums.AccountMode
import enums.ActionType
import enums.Gender
import enums.PageType
import enums.ProfileItemType
import enums.VerificationMode
import gc.NotifyStore
import gc.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account jobs: first-run profile setup, the account profile's delete, phone and WeChat rows, WeChat sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var session: Session

    @Before
    fun start() { session = Session() }

    @After
    fun stop() = session.close()

    @Test
    fun profileSetupSavesTheNewUsersProfile() {
        session.signIn("13800000051")
        val viewModel = ProfileSetupViewModel()
        viewModel.state.nickname = "https://example.org/avatar.png"   // the picked avatar's address
        viewModel.onNicknameChanged("Mei")
        viewModel.onGenderSelected(Gender.USER_GENDER_GIRL.value)
        runBlocking { viewModel.onSaveClick() }
        val saved = runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!
        assertEquals("Mei", saved.nickname)
    }

    @Test
    fun deletingTheAccountAfterConfirmingReturnsToLogin() {
        session.signIn("13800000052")
        val shownBefore = SettingsStore.getValue()
        runBlocking { AccountProfileViewModel().onItemClick(MenuItem("", "", ProfileItemType.LOGOFF)) }
        settle { SettingsStore.getValue() !== shownBefore && SettingsStore.getValue().onConfirm != null }
        runBlocking { SettingsStore.getValue().onConfirm!!.invoke() }
        settle { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())
        assertFalse(LoginFacade.isLoggedIn())
    }

    @Test
    fun phoneRowOpensVerificationAndTheCodeBindsThePhone() {
        session.signIn("13800000053")
        runBlocking { AccountProfileViewModel().onItemClick(MenuItem("", "", ProfileItemType.PHONE)) }
        settle { NavigationFacade.getCurrentRoute() == PageType.VERIFICATION_PAGE.route }
        assertEquals(PageType.VERIFICATION_PAGE.route, NavigationFacade.getCurrentRoute())

        val phone = "13800000055"
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.BIND_PHONE) {} }
        settle { session.server.lastSmsCode("+86", phone) != null }
        var bound = false
        runBlocking { VerificationService.bindPhone(phone, session.server.lastSmsCode("+86", phone)!!) { bound = true } }
        settle { bound }
        assertTrue(bound)
        assertEquals(phone, runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!.phone)
    }

    /** No WeChat app here: sign-in offers SMS only, WeChat sign-in and linking stop with a tip and change nothing. */
    @Test
    fun withoutWeChatSignInAndLinkingStopWithATip() {
        val login = LoginViewModelImpl().getState()
        assertEquals(ActionType.SMS, login.loginAction.actionType)
        assertTrue(login.actionList.none { it.actionType == ActionType.WECHAT })
        runBlocking { LoginFlow.loginByWxMini() }
        settle { NotifyStore.getValue().isVisible }
        assertEquals(DeviceInfoFacade.getProperty("global_toast_AppIsNotInstalled"), NotifyStore.getValue().message)
        assertFalse(LoginFacade.isLoggedIn())

        session.signIn("13800000054")
        runBlocking { AccountProfileViewModel().onItemClick(MenuItem("", "", ProfileItemType.WECHAT)) }
        assertFalse(runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!.isBindWx == true)
    }
}
