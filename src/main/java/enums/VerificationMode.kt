package enums

enum class VerificationMode {
    BIND_PHONE,
    LOGIN;

    /** The SMS code's purpose as the captcha-send request names it. */
    fun usage(): String = name.lowercase()
}
