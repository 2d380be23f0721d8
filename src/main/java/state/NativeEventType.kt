package state

/** The kinds of event the MQTT client reports to the transport. */
enum class NativeEventType {
    TRANSPORT_CONNECTED,
    CONNECTED,
    DISCONNECTED,
    SUBSCRIBED,
    UNSUBSCRIBED,
    PUBLISHED,
    QOS2_PUBREC,
    NODE_SWITCHED,
    DIAGNOSTIC,
    SUBSCRIBE_FAILED,
    UNKNOWN
}
