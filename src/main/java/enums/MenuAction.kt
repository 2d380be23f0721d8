package enums

enum class MenuAction {
    CLEAR,
    DIY,
    RESTORE,
    SEARCH
}
