package app.bridge

import app.chat.business.NetworkAvailabilityBusiness

/**
 * None of these calls fetch or cancel a countdown themselves; each forwards to the network
 * availability business call in its body.
 */
object CountdownFacade {

    private val repository = NetworkAvailabilityBusiness


     suspend fun fetchCountdown() {
        repository.openInitFailureHelp()
    }

     suspend fun startCheck() {
        repository.startCheck()
    }

     suspend fun reportNoNetworkDuration(endTimeMs: Long) {
        repository.reportNoNetworkDuration(endTimeMs)
    }
}
