package push

/** The labels of the OPPO push callback's log lines. */
enum class PushLogKey(val value: String) {
    ON_REGISTER("onRegister"),
    RESPONSE_CODE(" responseCode:"),
    REGISTER_ID(" registerId:"),
    PACKAGE_NAME(" packageName:"),
    MINI_PACKAGE_NAME(" miniPackageName:"),
    ERROR_CODE(" errorCode:"),
    MESSAGE(" message:"),
}
