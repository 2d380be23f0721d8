/*
 * Carries zone, phone and code. zone defaults to "86", so a caller who omits it must pass phone
 * and code as named arguments.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSmsDTO(
    var zone: String = "86",
    var phone: String,
    var code: String
)
