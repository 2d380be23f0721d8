package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * One remote config entry of the config list answer: its key and its JSON value.
 */
@JsonClass(generateAdapter = true)
data class RemoteConfigListResponse(
    val key: String = "",
    val value: Any? = null,
)
