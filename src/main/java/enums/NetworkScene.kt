package enums

/** Where a network hint icon is shown: the home page or the safety surfaces. */
enum class NetworkScene {
    HOME,
    SAFETY
}
