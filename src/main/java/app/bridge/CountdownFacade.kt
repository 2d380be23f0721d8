package app.bridge

import app.chat.business.NetworkAvailabilityBusiness

/**
 * Each call forwards to the network availability business call of the same name.
 */
object CountdownFacade {

    private val repository = NetworkAvailabilityBusiness


     suspend fun openInitFailureHelp() {
        repository.openInitFailureHelp()
    }

     suspend fun startCheck() {
        repository.startCheck()
    }

     suspend fun reportNoNetworkDuration(endTimeMs: Long) {
        repository.reportNoNetworkDuration(endTimeMs)
    }
}
