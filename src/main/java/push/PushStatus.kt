package push

/** How a vendor push SDK's start or token request ended, as the push exchanges report it. */
enum class PushStatus {
    INIT_SUCCESS,
    INIT_SUCCESS_MESSAGE,
    INIT_FAILED,
    INIT_FAILED_MESSAGE,
    INIT_FAILED_NOT_SUPPORT_MESSAGE,
    PUSH_STATUS_ERROR,
    NOTIFICATION_STATUS_ERROR,
    GET_FAILED_NOT_SUPPORT_PUSH,
    GET_FAILED_TOKEN_IS_NULL,
    GET_FAILED_REG_ID_IS_NULL,
    GET_FAILED_ERROR_CODE_PREFIX,
}
