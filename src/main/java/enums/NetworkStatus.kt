package enums

enum class NetworkStatus {
    MQTT_LOST,
    NO_NETWORK,
    OK
}
