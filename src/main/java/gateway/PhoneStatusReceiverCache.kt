package gateway

import app.renratec.bind.repository.entity.PhoneStatusReceiverLocalEntity
import datasource.PhoneStatusReceiverRepository

/**
 * Synchronous get and set; both calls go straight to PhoneStatusReceiverRepository with no caching
 * layer here.
 */
object PhoneStatusReceiverCache {
    private val repository = PhoneStatusReceiverRepository
    fun getPhoneStatusReceiver(): PhoneStatusReceiverLocalEntity = repository.getPhoneStatusReceiver()
    fun setPhoneStatusReceiver(entity: PhoneStatusReceiverLocalEntity) = repository.setPhoneStatusReceiver(entity)
}
