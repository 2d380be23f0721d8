package enums

enum class AvatarSize {
    MINI,
    NORMAL
}
