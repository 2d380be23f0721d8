/*
 * Holds one feedback entry, a nullable name and id, read from JSON by Moshi.
 */
package app.renratec.bind.module.feedback.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackBean(
    @Json(name = "name")val name: String?,
    @Json(name = "id")val id: Int?
)
