package gateway

import app.renratec.bind.repository.entity.AccountLocalEntity
import repository.AccountLocalRepository

/**
 * 账号的本地快照。
 */
object AccountLocalGateway {
    val repository = AccountLocalRepository

    /**
     * Null means no account snapshot is stored yet.
     */
    fun getAccountLocal(): AccountLocalEntity? = repository.getAccountLocal()

    /**
     * Replaces any stored account snapshot with this entity.
     */
    fun saveAccountLocal(entity: AccountLocalEntity) {
        repository.saveAccountLocal(entity)
    }
}
