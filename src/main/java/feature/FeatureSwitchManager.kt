package feature

import android.content.Context
import ext.currentApplication
import state.DraftHolder

/** The View generation's feature switches, kept on the device (file "feature_switches"). */
object FeatureSwitchManager {

    private const val TOUCH_BLOCKED = "touch_blocked"
    private const val STATE = "feature_state"
    private const val STATE_SINCE = "feature_state_since"

    private val prefs by lazy { currentApplication().getSharedPreferences("feature_switches", Context.MODE_PRIVATE) }

    /** While set, the main screen takes no touches. */
    fun isTouchBlocked(): Boolean = prefs.getBoolean(TOUCH_BLOCKED, false)

    /** The days-together splash at start (the user's setting of the app's days-together state). */
    fun isCalendarSplashEnabled(): Boolean = DraftHolder.getState().showDaysTogether

    /** The feature's state and since when it holds (ms); READY until something sets another. */
    fun state(): FeatureState = FeatureState.valueOf(prefs.getString(STATE, FeatureState.READY.name)!!)

    fun setState(state: FeatureState) {
        prefs.edit().putString(STATE, state.name).putLong(STATE_SINCE, System.currentTimeMillis()).apply()
    }

    /** Whether the feature is running (any state but READY). */
    fun isEnabled(): Boolean = state() != FeatureState.READY

    /** How long (ms) the current state has held. */
    fun duration(): Long = System.currentTimeMillis() - prefs.getLong(STATE_SINCE, System.currentTimeMillis())

    /** After a sign-out the running feature starts over: it is set READY again, then [onDone] runs. */
    fun requestAuth(onDone: () -> Unit) {
        setState(FeatureState.READY)
        onDone()
    }
}

/** The states of the View generation's switched feature. */
enum class FeatureState { READY }
