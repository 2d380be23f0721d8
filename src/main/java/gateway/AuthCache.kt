package gateway

import app.renratec.bind.repository.entity.AuthLocalEntity
import datasource.AuthRepository

/**
 * Synchronous get and set, both forwarded to AuthRepository with no extra logic.
 */
object AuthCache {
    private val repository = AuthRepository
    fun getAuth(): AuthLocalEntity = repository.getAuth()
    fun setAuth(entity: AuthLocalEntity) = repository.setAuth(entity)
}
