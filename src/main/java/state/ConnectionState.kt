package state

/** The MQTT transport's connection state. */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
