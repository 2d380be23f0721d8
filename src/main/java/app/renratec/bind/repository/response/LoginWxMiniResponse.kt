/*
 * Mini-program login reply with six nullable properties, all defaulting to null if missing.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWxMiniResponse(
    val uid: String? = null,
    val newUser: Boolean? = null,
    val avatarURL: String? = null,
    val phone: String? = null,
    val password: String? = null,
    val skipBindPhone: Boolean? = null,
)
