package util

/** The answer to a runtime-permission request made through [PermissionHelper.request]. */
interface PermissionCallback {

    /** Called once a request when the user refused any of its permissions, with the first one refused. */
    fun onDenied(permission: String)

    /** Called when every requested permission is held. */
    fun onGranted()
}
