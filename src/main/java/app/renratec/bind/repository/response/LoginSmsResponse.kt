/*
 * Login reply data with six nullable properties, each defaulting to null so any may be absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSmsResponse (
    val uid: String? = null,
    val newUser: Boolean? = null,
    val avatarURL: String? = null,
    val phone: String? = null,
    val password: String? = null,
    val skipBindPhone: Boolean? = null
)
