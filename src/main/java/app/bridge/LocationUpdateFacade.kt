package app.bridge

import app.renratec.bind.repository.response.LocationUpdateResponse

/**
 * A thin pass-through that hands the response to LocationUpdateRepository unchanged.
 */
object LocationUpdateFacade {

    private val repository = app.chat.business.LocationUpdateRepository


     suspend fun updateLocation(response: LocationUpdateResponse) {
        repository.updateLocation(response)
    }
}
