package gateway

import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import datasource.BackgroundLifecycleRepository

/**
 * The entity is imported from app.renratec.bind.entity, not from the repository.entity package the
 * other caches use.
 */
object BackgroundLifecycleCache {
    private val repository = BackgroundLifecycleRepository
    fun getBackgroundLifecycle(): BackgroundLifecycleLocalEntity = repository.getBackgroundLifecycle()
    fun setBackgroundLifecycle(entity: BackgroundLifecycleLocalEntity) = repository.setBackgroundLifecycle(entity)
}
