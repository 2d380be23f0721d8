/*
 * Loads and saves ChatLocalEntity per uid through ChatLocalRepositoryImpl; both calls suspend, and
 * the load has no default fallback here.
 */
package gateway

import app.renratec.bind.repository.entity.ChatLocalEntity
import repository.ChatLocalRepositoryImpl

object ChatCache {
    private val repository = ChatLocalRepositoryImpl
    suspend fun getChat(uid: String): ChatLocalEntity = repository.loadEntity(uid)
    suspend fun saveChat(uid: String, entity: ChatLocalEntity) = repository.setWithUid(uid, entity)
}
