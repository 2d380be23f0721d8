package enums

enum class PhonePickupPlayback {
    HIDDEN,
    PLAY_ONCE_FROM_START,
    SHOW_FINAL_FRAME
}
