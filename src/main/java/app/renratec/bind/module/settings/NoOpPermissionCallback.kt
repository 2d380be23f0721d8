/*
 * Permission callback that ignores the result, whether granted or not.
 */
package app.renratec.bind.module.settings

import callback.PermissionCallback

class NoOpPermissionCallback : PermissionCallback {
    override fun onResult(isGranted: Boolean) {
        // no-op
    }
}
