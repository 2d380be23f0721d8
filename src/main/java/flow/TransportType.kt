package flow

enum class TransportType {
    BUSINESS,
    HTTP,
    MQTT,
    SYSTEM
}
