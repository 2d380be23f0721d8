package enums

enum class NetworkScene {
    SAFETY
}
