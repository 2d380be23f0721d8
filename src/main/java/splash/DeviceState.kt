package splash

import android.content.Context
import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyPositionBean
import ext.currentApplication
import json.MoshiProvider
import state.LoginManager

/**
 * The device's start-up state (file "device_state"): when the main screen was last reached, and the
 * splash operating position of the online config as last received (JSON; none = no splash).
 */
object DeviceState {

    private const val MAIN_REACHED_AT = "main_reached_at"
    private const val SPLASH_POSITION = "splash_position"

    private val prefs by lazy { currentApplication().getSharedPreferences("device_state", Context.MODE_PRIVATE) }

    /** The main screen was reached now. */
    fun update() {
        prefs.edit().putLong(MAIN_REACHED_AT, System.currentTimeMillis()).apply()
    }

    /** No account on this device yet: the start goes to the sign-in screens. */
    fun isLoggedOut(): Boolean = !LoginManager.state.isLogin

    fun currentSplashPosition(): OnlineOperatorPolicyPositionBean {
        val json = prefs.getString(SPLASH_POSITION, null) ?: return OnlineOperatorPolicyPositionBean()
        return runCatching { MoshiProvider.moshiBuild.adapter(OnlineOperatorPolicyPositionBean::class.java).fromJson(json) }
            .getOrNull() ?: OnlineOperatorPolicyPositionBean()
    }

    /** The splash position may show now: enabled, not expired and not hidden for this user. */
    fun canShowSplash(): Boolean = currentSplashPosition().isDisplayable()
}
