package enums

enum class CallPhase {
    COMPLETED,
    ERROR,
    IDLE,
    PREPARING,
    RECORDING
}
