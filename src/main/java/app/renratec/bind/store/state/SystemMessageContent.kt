package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

/**
 * Both strings lack defaults, so the JSON must supply text and type.
 */
@JsonClass(generateAdapter = true)
data class SystemMessageContent(
    val text: String,
    val type: String
)
