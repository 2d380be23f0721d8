/*
 * Body with required phone and code strings and a zone that defaults to "86".
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountBindPhoneSmsRequest(
    var phone: String,
    var code: String,
    var zone: String = "86",
)
