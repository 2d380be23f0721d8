package gateway

import app.renratec.bind.repository.entity.UserEventPendingLocalEntity
import repository.UserEventPendingLocalRepository

/**
 * 待处理用户事件的本地快照。
 */
object UserEventPendingLocalGateway {
    val repository = UserEventPendingLocalRepository

    /**
     * Null means no pending user event is stored.
     */
    fun getUserEventPending(): UserEventPendingLocalEntity? = repository.getUserEventPending()

    /**
     * Overwrites any stored pending event with this entity.
     */
    fun saveUserEventPending(entity: UserEventPendingLocalEntity) {
        repository.saveUserEventPending(entity)
    }
}
