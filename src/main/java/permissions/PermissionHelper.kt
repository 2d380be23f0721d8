package permissions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import ext.currentApplication
import util.PermissionHelper as RuntimePermissions

/**
 * The device's own permission state as the permission screens read it (location, background location,
 * activity recognition, battery optimization), and the hand-back of a runtime-permission answer to the request
 * that util.PermissionHelper made.
 */
object PermissionHelper {

    private fun granted(vararg permissions: String): Boolean =
        RuntimePermissions.hasPermissions(currentApplication(), arrayOf(*permissions))

    fun isLocationPermissionGranted(): Boolean =
        granted(Manifest.permission.ACCESS_COARSE_LOCATION) || granted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun isBackgroundLocationGranted(): Boolean = granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun hasLocationPermission(): Boolean = isLocationPermissionGranted()

    fun hasBackgroundLocationPermission(): Boolean = isBackgroundLocationGranted()

    fun isIgnoringBatteryOptimizations(): Boolean = isBatteryOptimizationIgnored()

    fun requestIgnoreBatteryOptimizations(context: Context) = requestBatteryOptimization(context)

    /** Location held in the foreground and in the background. */
    fun isLocationGranted(): Boolean = isLocationPermissionGranted() && isBackgroundLocationGranted()

    fun isActivityRecognitionGranted(): Boolean = granted(Manifest.permission.ACTIVITY_RECOGNITION)

    fun isBatteryOptimizationIgnored(): Boolean {
        val app = currentApplication()
        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        return power.isIgnoringBatteryOptimizations(app.packageName)
    }

    /** Asks the system to stop optimizing the app's battery use. */
    @SuppressLint("BatteryLife")
    fun requestBatteryOptimization(context: Context) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Runs the screen's [handler] on an answer to a permission request (its result is the handler's). */
    fun handleRequestResult(
        activity: Activity,
        permissions: Array<String>,
        grantResults: IntArray,
        handler: (Activity) -> Boolean,
    ): Boolean = handler(activity)

    /** Hands the answer to the callback of the request in progress. */
    fun dispatchResult(permissions: Array<String>, grantResults: IntArray, activity: Activity) {
        RuntimePermissions.checkResult(activity, permissions, grantResults)
    }
}
