package bc

/** Which upsell a VIP price list is shown for. */
enum class VipSourceType {
    VOICE
}
