package enums

enum class DotColor {
    CYAN
}
