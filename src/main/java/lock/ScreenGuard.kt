package lock

import android.app.Activity
import android.content.Intent
import r7.PrivacyStore

/**
 * The app lock of the start: with the fingerprint/face check switched on in the privacy settings, a
 * start is held until the authentication screen (page.GlobalAuthenticationActivity) has passed.
 */
object ScreenGuard {

    private const val AUTHENTICATION = "app.renratec.bind.page.GlobalAuthenticationActivity"
    private const val EXTRA_ENTER_HOME = "app.renratec.bind.intent.is.enter.home"

    @Volatile
    private var authenticating = false

    /** Marks an authentication screen as open (it then decides where the start goes). */
    fun setAuthenticating(value: Boolean) {
        authenticating = value
    }

    /**
     * True when the start is held: the lock is on, so the authentication screen is opened (it goes
     * on to home after a pass when [enterHome]) and the caller opens nothing itself.
     */
    fun shouldBlock(activity: Activity, enterHome: Boolean): Boolean {
        if (!PrivacyStore.getInstance().isFingerprintEnabled()) return false
        if (!authenticating) {
            activity.startActivity(
                Intent().setClassName(activity, AUTHENTICATION).putExtra(EXTRA_ENTER_HOME, enterHome)
            )
        }
        return true
    }
}
