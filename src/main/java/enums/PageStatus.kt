package enums

enum class PageStatus {
    NONE
}
