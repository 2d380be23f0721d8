package enums

enum class LockScene {
    HOME,
    SAFETY_FLOAT,
    SAFETY_ISLAND,
    SAFETY_NOTIFICATION
}
