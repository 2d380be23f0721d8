package app.bridge

import app.chat.business.PermissionBusinessImpl
import enums.PermissionType
import flow.PermissionSource

/**
 * onGranted is passed through unchanged to guardMediaPermission, which decides whether it runs.
 */
object PermissionFacade {

    private val repository = PermissionBusinessImpl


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
      * Saving a source calls refresh and removing one calls reload, both with the same source.
      */
     suspend fun saveSource(source:PermissionSource) {
        repository.refresh(source)
    }

     suspend fun removeSource(source:PermissionSource) {
        repository.reload(source)
    }

     fun start() {
        repository.start()
    }
}
