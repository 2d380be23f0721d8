/*
 * Paging-free request body with a code and an isWx flag defaulting to 0.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWxMiniRequest(
    val code: String,
    val isWx: Int = 0
)
