package enums

enum class EffectType {
    EMOJI_PLAY,
    EMOJI_SEND
}
