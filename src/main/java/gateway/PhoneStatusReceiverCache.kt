package gateway

import app.renratec.bind.repository.entity.PhoneStatusReceiverLocalEntity
import repository.PhoneStatusReceiverLocalStore

/**
 * Synchronous get and set; both calls go straight to PhoneStatusReceiverLocalStore with no caching
 * layer here.
 */
object PhoneStatusReceiverCache {
    private val repository = PhoneStatusReceiverLocalStore
    fun getPhoneStatusReceiver(): PhoneStatusReceiverLocalEntity = repository.loadEntity() ?: PhoneStatusReceiverLocalEntity()
    fun setPhoneStatusReceiver(entity: PhoneStatusReceiverLocalEntity) = repository.saveEntity(entity)
}
