package enums

enum class RainLevel {
    HEAVY,
    LIGHT,
    MEDIUM,
    NONE
}
