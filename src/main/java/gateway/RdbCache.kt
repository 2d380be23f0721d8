/*
 * Suspending load and save of RdbLocalEntity through RdbLocalRepositoryImpl; getRdb returns the
 * load result with no default fallback.
 */
package gateway

import app.renratec.bind.repository.entity.RdbLocalEntity
import repository.RdbLocalRepositoryImpl

object RdbCache {
    private val repository = RdbLocalRepositoryImpl
    suspend fun getRdb(): RdbLocalEntity = repository.load()
    suspend fun saveRdb(entity: RdbLocalEntity) = repository.set(entity)
}
