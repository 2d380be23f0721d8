package gateway

import app.renratec.bind.repository.entity.PushTokenLocalEntity
import datasource.PushTokenRepository

/**
 * Synchronous get and set, both forwarded unchanged to PushTokenRepository with no extra logic.
 */
object PushTokenCache {
    private val repository = PushTokenRepository
    fun getPushToken(): PushTokenLocalEntity = repository.getPushToken()
    fun setPushToken(entity: PushTokenLocalEntity) = repository.setPushToken(entity)
}
