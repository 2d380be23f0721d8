package feature

import android.content.Context
import ext.currentApplication
import state.DraftHolder

/** The View generation's feature switches, kept on the device (file "feature_switches"). */
object FeatureSwitchManager {

    private const val TOUCH_BLOCKED = "touch_blocked"

    private val prefs by lazy { currentApplication().getSharedPreferences("feature_switches", Context.MODE_PRIVATE) }

    /** While set, the main screen takes no touches. */
    fun isTouchBlocked(): Boolean = prefs.getBoolean(TOUCH_BLOCKED, false)

    /** The days-together splash at start (the user's setting of the app's days-together state). */
    fun isCalendarSplashEnabled(): Boolean = DraftHolder.getState().showDaysTogether
}
