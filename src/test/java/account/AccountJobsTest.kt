package account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import app.chat.viewmodel.AccountProfileViewModel
import app.chat.viewmodel.LoginViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge.LoginFacade
import app.facade2.ProfileFacade
import app.home.map.MenuItem
import app.launch.LoginFlow
import app.renratec.bind.app.AppEntry
import app.launch.VerificationService
import enums.AccountMode
import enums.ActionType
import enums.Gender
import enums.PageType
import enums.ProfileItemType
import enums.VerificationMode
import gc.NotifyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import testsupport.acceptTerms
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.tap
import testsupport.tapNode
import testsupport.type

/** Account jobs: first-run profile setup, the account profile's delete, phone and WeChat rows, WeChat sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /** The host's pages recompose through the Compose test rule (as ActionJobsTest's do). */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var session: Session

    @Before
    fun start() { session = Session(compose::waitForIdle) }

    @After
    fun stop() = session.close()

    /** After a new user's SMS sign-in the setup page takes a picked and cropped avatar, a gender and a nickname: Save
     *  with no nickname stays on the page and saves nothing; with one it stores them on the server and moves on. */
    @Test
    fun profileSetupSavesTheNewUsersProfile() {
        compose.acceptTerms()
        val phone = "13800000051"
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        compose.runUntil { session.server.lastSmsCode("+86", phone) != null }
        runBlocking { VerificationService.smsLogin(phone, session.server.lastSmsCode("+86", phone)!!) }
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.PROFILE_SETUP_PAGE.route }
        val picture = File(session.host.get().cacheDir, "me.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the avatar: the album picks the picture, the crop hands back its cut
        compose.tapNode { nodes -> nodes.firstOrNull { it.boundsInRoot.width == it.boundsInRoot.height && it.boundsInRoot.width > 100 * compose.density.density } }
        for (step in listOf("pick", "crop")) {
            // the activity the app hands the request to
            val host = shadowOf(AppEntry.getInstance().activityTracker.activityFlow.value!!)
            compose.runUntil { host.peekNextStartedActivityForResult() != null }
            assertNotNull(step, host.peekNextStartedActivityForResult())
            host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        // the gender: the row below the nickname opens its sheet
        val field = compose.onAllNodes(hasSetTextAction()).onLast().fetchSemanticsNode().boundsInRoot
        compose.tapNode { nodes -> nodes.filter { it.boundsInRoot.top >= field.bottom }.minByOrNull { it.boundsInRoot.top } }
        compose.tap(DeviceInfoFacade.localize("AccountProfile_Gender_Female"))

        val save = DeviceInfoFacade.localize("global_button_save")
        compose.tap(save)
        compose.runUntil(1_000L) { false }
        assertEquals(PageType.PROFILE_SETUP_PAGE.route, NavigationFacade.getCurrentRoute())
        assertEquals("", runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!.nickname.orEmpty())

        compose.type("Mei")
        compose.tap(save)
        compose.runUntil { NavigationFacade.getCurrentRoute() != PageType.PROFILE_SETUP_PAGE.route }
        assertNotEquals(PageType.PROFILE_SETUP_PAGE.route, NavigationFacade.getCurrentRoute())
        val saved = runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!
        assertEquals("Mei", saved.nickname)
        assertEquals(Gender.USER_GENDER_GIRL.value, saved.gender)
    }

    /** Settings → "Your profile" → the delete row (its label as text) → the dialog's delete (on a phone's height: the
     *  page doesn't scroll). */
    @Test
    @Config(qualifiers = "h800dp")
    fun deletingTheAccountAfterConfirmingReturnsToLogin() {
        compose.acceptTerms()
        session.signIn("13800000052")
        runBlocking { NavigationFacade.navigateTo(PageType.PREFERENCE_PAGE, null) }
        compose.tap(DeviceInfoFacade.localize("Preference_YourProfile"))
        val delete = DeviceInfoFacade.localize("AccountProfile_DeleteAccount")
        compose.tap(delete)
        val confirmation = DeviceInfoFacade.localize("AccountProfile_DeleteAccountConfirmationTitle")
        compose.runUntil { compose.shows(confirmation) }
        assertTrue(compose.shows(confirmation))
        compose.tap(delete)
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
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
        settle { NotifyStore.getValue().isVisible && NotifyStore.getValue().message == DeviceInfoFacade.localize("global_toast_AppIsNotInstalled") }
        assertEquals(DeviceInfoFacade.localize("global_toast_AppIsNotInstalled"), NotifyStore.getValue().message)
        assertFalse(LoginFacade.isLoggedIn())

        session.signIn("13800000054")
        runBlocking { AccountProfileViewModel().onItemClick(MenuItem("", "", ProfileItemType.WECHAT)) }
        assertFalse(runBlocking { ProfileFacade.instance.fetchProfile(AccountMode.SELF) }!!.isBindWx == true)
    }
}
