/*
 * Holds the two non-null strings of an account response, read from JSON keys wxName and wxAvatar.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountWxInfoResponse(
    @Json(name = "wxName")
    val wxName: String,
    @Json(name = "wxAvatar")
    val wxAvatar: String,
)
