package network

import enums.MqttQos
import enums.ResultCode
import transport.mqtt.MqttPublishTransportImpl
import transport.mqtt.MqttSdkTransport

/**
 * The repositories' report channel (fire-and-forget reports at an MQTT QoS level): while the MQTT
 * client is connected the request is published through MqttPublishTransportImpl (true when published),
 * else it goes to the same server as [HttpApiClient] under its route, and the result is only whether
 * the server took it (answer code 0).
 */
object ReportApiClient {
    val client: ReportApiClient
        get() = this

    suspend fun post(path: String, body: Any?, qos: MqttQos): Boolean {
        if (MqttSdkTransport.isClientConnected()) return MqttPublishTransportImpl.send(path, body ?: emptyMap<String, Any?>(), qos)
        val text = HttpApiClient.postJson(path, body) ?: return false
        return try {
            val envelope = HttpApiClient.moshi.adapter(Map::class.java).fromJson(text)
            (envelope?.get("code") as? Number)?.toInt() == ResultCode.SUCCESS.code
        } catch (e: Exception) {
            false
        }
    }

    suspend fun execute(path: String, request: Any?, qos: MqttQos): Boolean = post(path, request, qos)

    suspend fun report(path: String, request: Any?, qos: MqttQos): Boolean = post(path, request, qos)

    suspend fun request(path: String, data: Any?, mqttQos: MqttQos): Boolean = post(path, data, mqttQos)
}
