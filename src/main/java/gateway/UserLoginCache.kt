package gateway

import app.renratec.bind.repository.entity.UserLoginLocalEntity
import datasource.UserLoginRepository

/**
 * Synchronous get and set, both forwarded unchanged to UserLoginRepository.
 */
object UserLoginCache {
    private val repository = UserLoginRepository
    fun getUserLogin(): UserLoginLocalEntity = repository.getUserLogin()
    fun setUserLogin(entity: UserLoginLocalEntity) = repository.setUserLogin(entity)
}
