/*
 * Carries a validation result: a success flag plus message, text and emoji, each defaulting empty.
 */
package app.chat.viewmodel

data class AddressLabelInputValidateOBO(
    val success: Boolean,
    val message: String = "",
    val inputText: String = "",
    val inputEmoji: String = "",
)
