/*
 * Loads and saves the UserAccountLocalEntity through UserAccountLocalStore, returning a null load
 * result as is and storing any entity given.
 */
package gateway

import app.renratec.bind.repository.entity.UserAccountLocalEntity
import repository.UserAccountLocalStore

/**
 * 用户账号的本地快照。
 */
object UserAccountLocalGateway {
    val repository = UserAccountLocalStore

    fun getUserAccount(): UserAccountLocalEntity? = repository.load()

    fun saveUserAccount(entity: UserAccountLocalEntity) {
        repository.save(entity)
    }
}
