package gateway

import app.renratec.bind.repository.entity.UserAccountLocalEntity
import repository.UserAccountLocalRepository

/**
 * 用户账号的本地快照。
 */
object UserAccountLocalGateway {
    val repository = UserAccountLocalRepository

    /**
     * Null when no user account is stored.
     */
    fun getUserAccount(): UserAccountLocalEntity? = repository.getUserAccount()

    /**
     * Overwrites the stored user account with this entity.
     */
    fun saveUserAccount(entity: UserAccountLocalEntity) {
        repository.saveUserAccount(entity)
    }
}
