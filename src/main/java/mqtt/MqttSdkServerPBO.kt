/*
 * Pairs one MQTT server URL with a retry count for it.
 */
package mqtt

data class MqttSdkServerPBO(
    val url: String,
    val retryCount: Int
)
