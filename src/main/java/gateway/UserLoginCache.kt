package gateway

import app.renratec.bind.repository.entity.UserLoginLocalEntity
import repository.UserLoginLocalStore

/**
 * Synchronous get and set, both forwarded unchanged to UserLoginLocalStore.
 */
object UserLoginCache {
    private val repository = UserLoginLocalStore
    fun getUserLogin(): UserLoginLocalEntity = repository.load()
    fun setUserLogin(entity: UserLoginLocalEntity) = repository.save(entity)
}
