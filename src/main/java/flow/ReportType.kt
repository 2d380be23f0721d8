package flow

enum class ReportType {
    BATTERY,
    CHARGING,
    FULL,
    NETWORK,
    SCREEN
}
