package state

import app.chat.business.PermissionBusinessImpl
import app.renratec.bind.app.AppEntry
import flow.PermissionSource
import kotlinx.coroutines.launch

/**
 * The app's state as the View-generation pages refresh it on showing: refresh() reads the device's permissions
 * into the permission state again; setActive records whether the app is in use.
 */
class AppStateManager private constructor() {
    @Volatile
    private var active = false

    fun refresh() {
        AppEntry.scope.launch { PermissionBusinessImpl.reload(PermissionSource.FOREGROUND) }
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    companion object {
        private val instance = AppStateManager()

        @JvmStatic
        fun getInstance(): AppStateManager = instance
    }
}
