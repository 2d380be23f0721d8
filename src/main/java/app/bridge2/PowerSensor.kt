package app.bridge2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import app.renratec.bind.app.AppEntry

/** Reads the phone's power state: battery level, charging, power-save and idle modes. */
object PowerSensor {

    private val powerManager: PowerManager
        get() = AppEntry.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager

    private fun batteryStatus(): Intent? =
        AppEntry.getInstance().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Battery level in percent, or -1 when the system does not report it. */
    fun getBatteryLevel(): Int {
        val status = batteryStatus() ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    fun isCharging(): Boolean {
        val status = batteryStatus()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    fun isPowerSaveMode(): Boolean = powerManager.isPowerSaveMode

    fun isDeviceIdleMode(): Boolean = powerManager.isDeviceIdleMode

    fun isDeviceLightIdleMode(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) powerManager.isDeviceLightIdleMode else false

    fun isIgnoringBatteryOptimizations(): Boolean =
        powerManager.isIgnoringBatteryOptimizations(AppEntry.getInstance().packageName)

    /** PowerManager.getLocationPowerSaveMode (API 28+); 0 (no change) below. */
    fun locationPowerSaveMode(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) powerManager.locationPowerSaveMode else PowerManager.LOCATION_MODE_NO_CHANGE

    fun describeLocationPowerSaveMode(mode: Int): String = when (mode) {
        PowerManager.LOCATION_MODE_NO_CHANGE -> "NO_CHANGE"
        PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF -> "GPS_DISABLED_WHEN_SCREEN_OFF"
        PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF -> "ALL_DISABLED_WHEN_SCREEN_OFF"
        PowerManager.LOCATION_MODE_FOREGROUND_ONLY -> "FOREGROUND_ONLY"
        PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF -> "THROTTLE_REQUESTS_WHEN_SCREEN_OFF"
        else -> "UNKNOWN($mode)"
    }
}
