package wechat

/**
 * Outcome of one WeChat SDK request as WeChatExchange reports it: the SDK's own codes (0 success,
 * -2 cancelled, anything else failed) plus the cases decided before or after the SDK answers.
 */
enum class WeChatResult {
    SUCCESS,
    FAIL,
    CANCELLED,
    SEND_FAIL,
    NO_RESPONSE,
    HANDLE_RESPONSE_FAIL,
    WECHAT_UNINSTALLED,
}
