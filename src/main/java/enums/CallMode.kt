package enums

enum class CallMode {
    CANCEL,
    NONE,
    RECORDING
}
