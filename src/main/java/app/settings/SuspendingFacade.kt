/*
 * Forwards reverse geocoding requests to SystemRegeoExchange, suspending the caller until it
 * returns a ReverseGeocodeResult.
 */
package app.settings

import app.renratec.map.ReverseGeocodeResult
import ga.SystemRegeoExchange
import geocode.ReverseGeocodeRequest

object SuspendingFacade {
    private val delegate = SystemRegeoExchange
    suspend fun reverseGeocode(ibo: ReverseGeocodeRequest): ReverseGeocodeResult = delegate.reverseGeocode(ibo)
}
