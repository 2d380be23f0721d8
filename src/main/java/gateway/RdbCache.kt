package gateway

import app.renratec.bind.repository.entity.RdbLocalEntity
import datasource.RdbRepository

/**
 * Suspending get and save, unlike the synchronous caches, so they must be called from a coroutine.
 */
object RdbCache {
    private val repository = RdbRepository
    suspend fun getRdb(): RdbLocalEntity = repository.getRdb()
    suspend fun saveRdb(entity: RdbLocalEntity) = repository.saveRdb(entity)
}
