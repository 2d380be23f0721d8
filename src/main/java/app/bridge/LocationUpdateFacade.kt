/*
 * Hands a location update response unchanged to LocationUpdateRepository.updateLocation,
 * suspending until that call returns.
 */
package app.bridge

import app.chat.business.LocationUpdateRepository
import app.renratec.bind.repository.response.LocationUpdateResponse

object LocationUpdateFacade {

    private val repository = LocationUpdateRepository


     suspend fun updateLocation(response: LocationUpdateResponse) {
        repository.updateLocation(response)
    }
}
