package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import callback.PermissionCallback
import util.PermissionHelper

/**
 * The permission the live activity (the ongoing status notification) needs: posting notifications
 * (a runtime permission from Android 13 on; granted with the app before).
 */
object PermissionUtils {

    private fun permissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

    fun isGranted(context: Context): Boolean = PermissionHelper.hasPermissions(context, permissions())

    /** Asks the user (through PermissionHelper, which the screen's result hands back to) and answers [callback]. */
    fun request(activity: Activity, callback: PermissionCallback) {
        PermissionHelper.request(activity, permissions(), object : util.PermissionCallback {
            override fun onGranted() = callback.onResult(true)

            override fun onDenied(permission: String) = callback.onResult(false)
        })
    }
}
