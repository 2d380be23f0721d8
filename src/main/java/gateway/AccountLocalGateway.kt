/*
 * Reads and writes the AccountLocalEntity through AccountLocalStore, returning a null load result
 * as is.
 */
package gateway

import app.renratec.bind.repository.entity.AccountLocalEntity
import repository.AccountLocalStore

/**
 * 账号的本地快照。
 */
object AccountLocalGateway {
    val repository = AccountLocalStore

    fun getAccountLocal(): AccountLocalEntity? = repository.load()

    /**
     * Uses the store's update method, unlike the save calls made by sibling local gateways.
     */
    fun saveAccountLocal(entity: AccountLocalEntity) {
        repository.update(entity)
    }
}
