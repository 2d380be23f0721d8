/*
 * Three nullable settings, each defaulting to null, read from a JSON reply.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWxAuthConfigResponse (
    val originId: String? = null,
    val path: String? = null,
    val programType:Int? = null
)
