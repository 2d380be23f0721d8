/*
 * Result of a profile save: success flag, numeric code and message, defaulting to failure.
 */
package obo

data class UserAccountSaveProfileOBO(
    val isSuccess: Boolean = false,
    val code: Int = 0,
    val message: String = ""
)
