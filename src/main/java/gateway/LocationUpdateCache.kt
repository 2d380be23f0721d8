/*
 * Synchronous get and set over the repository LocationUpdateCache; when read returns null,
 * getLocationUpdate returns a fresh default LocationUpdateEntity instead.
 */
package gateway

import repository.LocationUpdateCache as LocationUpdateRepository
import app.renratec.bind.repository.entity.LocationUpdateEntity

object LocationUpdateCache {
    private val repository = LocationUpdateRepository
    fun getLocationUpdate(): LocationUpdateEntity = repository.read() ?: LocationUpdateEntity()
    fun setLocationUpdate(entity: LocationUpdateEntity) = repository.save(entity)
}
