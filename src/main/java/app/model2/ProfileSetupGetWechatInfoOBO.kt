/*
 * Returns a success flag and message alongside avatar and nickname strings.
 */
package app.model2

data class ProfileSetupGetWechatInfoOBO(
    val success: Boolean,
    val message: String,
    val avatar: String,
    val nickname: String
)
