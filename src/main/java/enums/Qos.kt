package enums

enum class Qos {
    QOS2
}
