package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSmsRequest(
    val phone: String,
    val code: String,
    val zone: String,
)
