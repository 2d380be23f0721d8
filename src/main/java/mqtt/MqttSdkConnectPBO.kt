/*
 * Carries the settings for one MQTT client connection: a list of servers, the client id and
 * optional credentials, session and keep-alive values, and the TLS and QUIC transport options.
 */
package mqtt

data class MqttSdkConnectPBO(
    val servers: List<MqttSdkServerPBO>,
    val clientId: String,
    val username: String?,
    val password: String?,
    val cleanStart: Boolean,
    val keepAliveSeconds: Int,
    val connectTimeoutSeconds: Int,
    val sessionExpiryIntervalSeconds: Long,
    val tlsServerName: String?,
    val tlsCaFile: String?,
    val tlsInsecure: Boolean,
    val quicEnable0Rtt: Boolean,
    val quicEnableMultistream: Boolean,
    val quicCongestionCubic: Boolean,
    val quicIdleTimeoutSeconds: Int,
    val quicKeepAliveSeconds: Int,
    val quicConnectTimeoutSeconds: Int
)
