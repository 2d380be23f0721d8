package account

import app.bridge.ProfileFacade
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import logging.AppLogger

/** The signed-in account of the View generation: [refresh] loads it from the server into the account store. */
class AccountStatus private constructor() {

    fun refresh() {
        AppEntry.scope.launch {
            try {
                ProfileFacade.loadProfileDetail()
            } catch (e: Exception) {
                AppLogger.getInstance().error("account not loaded", e)
            }
        }
    }

    companion object {
        private val INSTANCE = AccountStatus()

        fun getInstance() = INSTANCE
    }
}
