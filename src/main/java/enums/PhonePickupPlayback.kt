package enums

enum class PhonePickupPlayback {
    HIDDEN
}
