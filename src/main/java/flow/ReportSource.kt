package flow

enum class ReportSource {
    STATUS_CHECKER,
    STATUS_LISTENER
}
