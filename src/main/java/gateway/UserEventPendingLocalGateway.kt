/*
 * Reads and writes the UserEventPendingLocalEntity through UserEventPendingStore's loadEntity and
 * saveEntity, passing a null load through and adding no queueing of its own.
 */
package gateway

import app.renratec.bind.repository.entity.UserEventPendingLocalEntity
import repository.UserEventPendingStore

/**
 * 待处理用户事件的本地快照。
 */
object UserEventPendingLocalGateway {
    val repository = UserEventPendingStore

    fun getUserEventPending(): UserEventPendingLocalEntity? = repository.loadEntity()

    fun saveUserEventPending(entity: UserEventPendingLocalEntity) {
        repository.saveEntity(entity)
    }
}
