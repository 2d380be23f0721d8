package logintype

/** The sign-in ways that the login page's buttons name (LoginActivityConfigBean.typeStr). */
@Suppress("EnumEntryName")
enum class LoginType {
    getui_verify,
    getui_preview,
    weixin,
    sms,
}
