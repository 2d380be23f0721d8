package enums

enum class ProfileItemType {
    APPLE,
    GENDER,
    HUAWEI,
    LOGOFF,
    NICKNAME,
    PHONE,
    UNBIND,
    WECHAT
}
