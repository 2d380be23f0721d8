package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ext.currentApplication

/**
 * The View generation's permissions: the overlay ("display over other apps") permission with its settings
 * page, and runtime permissions asked of the user, whose answer the screen hands back through [checkResult].
 */
object PermissionHelper {

    private const val REQUEST_CODE = 0x5e1

    /** The callback of the request in progress, answered by [checkResult]. */
    private var pending: PermissionCallback? = null

    fun hasPermission(): Boolean = Settings.canDrawOverlays(currentApplication())

    fun requestPermission(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
        )
    }

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Answers at once when all are held, else asks the user; the screen's onRequestPermissionsResult calls [checkResult]. */
    fun request(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted()
            return
        }
        pending = callback
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /** Asks for one permission; [granted] runs once it is held (at once when it already is). */
    fun request(activity: Activity, permission: String, granted: () -> Unit) {
        request(activity, arrayOf(permission), object : PermissionCallback {
            override fun onDenied(permission: String) {}

            override fun onGranted() = granted()
        })
    }

    /** Hands the user's answer to the pending callback (one answer a request); true when every asked permission was granted. */
    fun checkResult(activity: Activity, permissions: Array<String>, grantResults: IntArray): Boolean {
        val callback = pending
        pending = null
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty() && permissions.isNotEmpty()) {
            callback?.onGranted()
            return true
        }
        denied.firstOrNull()?.let { callback?.onDenied(it) }
        return false
    }
}
