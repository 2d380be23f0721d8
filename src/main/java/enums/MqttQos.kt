package enums

enum class MqttQos(val value: Int) {
    QOS0(0),
    QOS2(2)
}
