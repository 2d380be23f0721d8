package enums

enum class AuthScene {
    TOKEN_CHANGE;

    /** The scene tag a config refresh request carries. */
    val value: String get() = name.lowercase()
}
