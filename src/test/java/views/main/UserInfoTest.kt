package views.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bridge.LoginFacade
import app.chat.business.UserAccountBusinessImpl
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.R
import app.renratec.bind.module.login.LoginEntryActivity
import app.renratec.bind.module.settings.UserInfoActivity
import app.renratec.bind.module.settings.UserInitActivity
import app.renratec.bind.page.HomeNavActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import enums.CacheScope
import enums.VerificationMode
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BindServer
import state.UserHolder

/** The View generation's profile screens: the own profile shown, the nickname edited, signing out (LogoutAction); profile setup. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    private lateinit var server: BindServer
    private val phone = "13800000063"

    @Before
    fun signIn() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        idleUntil { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
    }

    @After
    fun signOut() {
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    private fun open(motion: String): UserInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("param_motion", motion)
        return Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theEditedNicknameIsSavedOnTheServer() {
        val page = open("modify_mine_name")
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_modify_name).visibility)
        page.findViewById<EditText>(R.id.etName).setText("小明")
        page.findViewById<View>(R.id.tv_modify_complete).performClick()
        idleUntil { UserHolder.profile?.selfBase?.nickname == "小明" }
        assertEquals("小明", UserHolder.profile?.selfBase?.nickname)
        assertTrue(page.isFinishing)
    }

    @Test
    fun signingOutEndsTheSessionAndOpensTheLogin() {
        val page = open("mine_info")
        assertEquals("138****0063", page.findViewById<TextView>(R.id.tvMinePhone).text.toString())
        page.findViewById<View>(R.id.tv_logout).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { UserHolder.accountInfo == null && shadowOf(page).peekNextStartedActivity() != null }
        assertNull(UserHolder.accountInfo)
        assertEquals(LoginEntryActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun profileSetupSavesTheTypedNameAndChosenGender() {
        val page = Robolectric.buildActivity(UserInitActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.etName).setText("阿花")
        page.findViewById<View>(R.id.ivFmale).performClick()
        page.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil { UserHolder.profile?.selfBase?.nickname == "阿花" }
        assertEquals("阿花", UserHolder.profile?.selfBase?.nickname)
        assertEquals(1, UserHolder.profile?.selfBase?.sex)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
