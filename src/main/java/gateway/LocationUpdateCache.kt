package gateway

import app.renratec.bind.repository.entity.LocationUpdateEntity
import datasource.LocationUpdateRepository

/**
 * Synchronous get and set, forwarded to LocationUpdateRepository; the entity is
 * LocationUpdateEntity, not a LocalEntity type.
 */
object LocationUpdateCache {
    private val repository = LocationUpdateRepository
    fun getLocationUpdate(): LocationUpdateEntity = repository.getLocationUpdate()
    fun setLocationUpdate(entity: LocationUpdateEntity) = repository.setLocationUpdate(entity)
}
