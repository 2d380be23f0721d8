package enums

enum class WindowMode {
    FULL,
    MINI,
    NONE
}
