package callback

/** The answer to a permission request of [permission.PermissionUtils.request]. */
interface PermissionCallback {
    fun onResult(isGranted: Boolean)
}
