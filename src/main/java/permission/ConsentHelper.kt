package permission

import android.Manifest
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import util.PermissionHelper

/**
 * The calendar permission (read and write the system calendar) that the anniversary reminder
 * needs to put its event into the user's calendar. Answers at once when it is held, else asks the
 * user and answers with the user's choice.
 */
object ConsentHelper {

    private val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    fun request(activity: Activity, callback: (isAllowed: Boolean) -> Unit) =
        requestPermission(activity as ComponentActivity, callback)

    fun requestPermission(activity: ComponentActivity, callback: (isAllowed: Boolean) -> Unit) {
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            callback(true)
            return
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "consent_calendar", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            callback(result.isNotEmpty() && result.values.all { it })
        }
        launcher.launch(permissions)
    }
}
