package enums

enum class UserInfo2 {
    BANNER,
    NOTIFICATION,
    SOUND,
    SPOKEN,
    VIBRATE
}
