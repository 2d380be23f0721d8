package gateway

import app.renratec.bind.repository.entity.ChatLocalEntity
import datasource.ChatRepository

/**
 * Keyed by uid and suspending, unlike most caches here, which are synchronous singletons.
 */
object ChatCache {
    private val repository = ChatRepository
    suspend fun getChat(uid: String): ChatLocalEntity = repository.getChat(uid)
    suspend fun saveChat(uid: String, entity: ChatLocalEntity) = repository.saveChat(uid, entity)
}
