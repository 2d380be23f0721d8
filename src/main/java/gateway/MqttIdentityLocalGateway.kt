/*
 * Loads and saves the stored MqttIdentityLocalEntity through MqttIdentityLocalStore. Among the
 * local gateways shown, it is the only one that can also remove its snapshot.
 */
package gateway

import app.renratec.bind.repository.entity.MqttIdentityLocalEntity
import repository.MqttIdentityLocalStore

/**
 * MQTT 身份的本地快照。
 */
object MqttIdentityLocalGateway {
    val repository = MqttIdentityLocalStore

    /** 清除 MQTT 身份本地快照。 */
    fun clearMqttIdentity() {
        repository.clear()
    }

    fun getMqttIdentity(): MqttIdentityLocalEntity? = repository.load()

    fun saveMqttIdentity(entity: MqttIdentityLocalEntity) {
        repository.save(entity)
    }
}
