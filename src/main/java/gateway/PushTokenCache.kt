/*
 * Gets and sets the push token entity through the repository PushTokenCache; a null read is
 * replaced with a default PushTokenLocalEntity.
 */
package gateway

import repository.PushTokenCache as PushTokenRepository
import app.renratec.bind.repository.entity.PushTokenLocalEntity

object PushTokenCache {
    private val repository = PushTokenRepository
    fun getPushToken(): PushTokenLocalEntity = repository.read() ?: PushTokenLocalEntity()
    fun setPushToken(entity: PushTokenLocalEntity) = repository.save(entity)
}
