package views.main

import android.app.Activity
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.module.splash.LaunchActivity
import app.renratec.bind.module.splash.SplashActivity
import app.renratec.bind.module.splash.SplashAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.CalendarRepository
import router.LaunchRouter
import state.LoginManager

/** The View generation's start screens: privacy first, then sign-in or the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

    private val main = "app.renratec.bind.module.main.view.activity.MainActivity"

    @Test
    fun firstStartAsksForPrivacyConsentAndAgreeingOpensHome() {
        CalendarRepository.store.isPrivacyAccepted = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.tv_agreement).text.toString()
        assertEquals("《用户协议》", text.substring(32, 38))
        dialog.findViewById<TextView>(R.id.btn_agree).performClick()
        assertTrue(CalendarRepository.store.isPrivacyAccepted)
        assertEquals(listOf(main), started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun landingSendsSignedOutUsersToLoginAndSignedInUsersHome() {
        LoginManager.update { it.copy(isLogin = false) }
        val out = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(listOf("app.renratec.bind.module.login.LoginEntryActivity"), started(out))

        LoginManager.update { it.copy(isLogin = true) }
        val home = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(listOf(main), started(home))
        assertTrue(home.isFinishing)
    }

    @Test
    fun adSplashWithoutAPositionGoesOnToTheMainScreen() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        LaunchRouter.openAd(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, intent.component?.className)
        val ad = Robolectric.buildActivity(SplashAdActivity::class.java, intent).setup().get()
        val opened = started(ad)
        assertTrue(opened.toString(), main in opened)
    }
}
