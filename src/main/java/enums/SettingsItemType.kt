package enums

enum class SettingsItemType {
    ADDRESS_LABEL,
    DESKTOP_WIDGET,
    DISPLAY_INFORMATION,
    NOTICE
}
