package util

import android.Manifest

/** The runtime permissions the View generation asks for together. */
object PermissionGroups {

    fun locationPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
