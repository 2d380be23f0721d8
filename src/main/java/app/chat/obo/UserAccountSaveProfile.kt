package app.chat.obo

/**
 * Outcome of a profile save: whether it succeeded, with the server's code and message.
 */
data class UserAccountSaveProfile(
    val success: Boolean,
    val code: Int,
    val message: String?,
)
