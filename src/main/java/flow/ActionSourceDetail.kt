package flow

enum class ActionSourceDetail {
    CONFIGURATION_CHANGED,
    DATA_CHANGED
}
