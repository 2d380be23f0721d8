package bubble

/**
 * Which home-map bubbles of a person are shown: none, only the mini bubble, only the big one, or
 * both. [value] is the number the server and the bubble beans carry.
 */
enum class BubbleDisplayMode(val value: Int) {
    NONE(0),
    ONLY_MINI(1),
    ONLY_BIG(2),
    BOTH(3),
}
