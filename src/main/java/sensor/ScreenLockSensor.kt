package sensor

import android.app.KeyguardManager
import android.content.Context
import app.renratec.bind.app.AppEntry

/** Whether the phone's lock screen is showing (ScreenLockMonitorTimer polls it). */
object ScreenLockSensor {
    fun isLocked(): Boolean {
        val keyguard = AppEntry.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguard.isKeyguardLocked
    }
}
