package enums

enum class JumpType(val code: String) {
    OPEN_URL_IN_APP("open_url_in_app"),
    OPEN_WX_CUSTOMER_SERVICE("open_wx_customer_service");
}
