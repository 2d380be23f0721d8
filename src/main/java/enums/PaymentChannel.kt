package enums

enum class PaymentChannel(val value: String) {
    WECHAT("wechat");
}
