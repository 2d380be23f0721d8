package flow

enum class ActionSourceEvent {
    LOGOUT_SUCCESS,
    NOTIFICATION_PERMISSION_OFF,
    UNBIND_SUCCESS
}
