package enums

enum class ColorToken {
    HIDDEN,
    PLAY_ONCE_FROM_START,
    SHOW_FINAL_FRAME
}
