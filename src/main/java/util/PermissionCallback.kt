package util

/** The answer to a runtime-permission request made through [PermissionHelper.request]. */
interface PermissionCallback {

    /** Called once per permission the user refused. */
    fun onDenied(permission: String)

    /** Called when every requested permission is held. */
    fun onGranted()
}
