package gateway

import app.renratec.bind.repository.entity.AuthLocalEntity
import repository.AuthLocalStore

/**
 * Synchronous get and set, both forwarded to AuthLocalStore with no extra logic.
 */
object AuthCache {
    private val repository = AuthLocalStore
    fun getAuth(): AuthLocalEntity = repository.load()
    fun setAuth(entity: AuthLocalEntity) = repository.save(entity)
}
