/*
 * Holds the optional list of strings read from the JSON "patterns" key.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdBlockRawBean(
    @Json(name = "patterns") val patterns: List<String>?
)
