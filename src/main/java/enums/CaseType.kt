package enums

enum class CaseType {
    LOWER,
    UPPER
}
