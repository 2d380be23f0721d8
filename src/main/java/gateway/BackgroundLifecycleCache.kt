package gateway

import repository.BackgroundLifecycleCache as BackgroundLifecycleRepository
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity

/**
 * The entity is imported from app.renratec.bind.entity, not from the repository.entity package the
 * other caches use.
 */
object BackgroundLifecycleCache {
    private val repository = BackgroundLifecycleRepository
    fun getBackgroundLifecycle(): BackgroundLifecycleLocalEntity = repository.getEntity() ?: BackgroundLifecycleLocalEntity()
    fun setBackgroundLifecycle(entity: BackgroundLifecycleLocalEntity) = repository.update(entity)
}
