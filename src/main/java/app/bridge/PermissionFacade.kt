/*
 * Routes permission work to PermissionBusinessImpl: requesting a permission, reacting to the
 * accessibility service connecting, marking a pending resume, refreshing or reloading from a
 * source, and starting up.
 */
package app.bridge

import app.chat.business.PermissionBusinessImpl
import enums.PermissionType
import flow.PermissionSource

object PermissionFacade {

    private val repository = PermissionBusinessImpl


     /**
      * The callback is handed to guardMediaPermission together with the type; this method never
      * calls onGranted itself.
      */
     suspend fun requestPermission(
        type: PermissionType,
        onGranted: suspend () -> Unit,
    ) {
        repository.guardMediaPermission(
            type = type,
            onGranted = onGranted,
        )
    }

     fun onAccessibilityServiceConnected() {
        repository.onAccessibilityServiceConnected()
    }

     fun markResumePending() {
        repository.markResumePending()
    }

     /**
      * refresh and reload hand the source unchanged to the business calls of the same name.
      */
     suspend fun refresh(source:PermissionSource) {
        repository.refresh(source)
    }

     suspend fun reload(source:PermissionSource) {
        repository.reload(source)
    }

     fun start() {
        repository.start()
    }
}
