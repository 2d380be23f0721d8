package hosts

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.page.GlobalAuthenticationActivity
import app.renratec.bind.page.HomeNavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.time.Duration

/**
 * The authentication screen (opened with "enter home") keeps the screen on and asks for a biometric: a recognised one
 * opens home and closes the screen; a device with none to ask for leaves it open with its re-authenticate button,
 * and so does a biometric error (no new prompt until the button is tapped); back does not close it.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalAuthenticationActivityTest {

    private fun start(): GlobalAuthenticationActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GlobalAuthenticationActivity::class.java)
            .putExtra("app.renratec.bind.intent.is.enter.home", true)
        val activity = Robolectric.buildActivity(GlobalAuthenticationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun aRecognisedBiometricOpensHome() {
        val activity = start()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(HomeNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLockedOutBiometricWaitsOnTheReAuthenticateButton() {
        val activity = start()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(
            android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts"
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        val reAuthenticate = activity.findViewById<View>(R.id.tv_re_authenticate)
        assertEquals(View.VISIBLE, reAuthenticate.visibility)
        reAuthenticate.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun withoutABiometricItWaitsOnTheReAuthenticateButton() {
        val manager = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(false)
        val activity = start()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_re_authenticate).visibility)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
