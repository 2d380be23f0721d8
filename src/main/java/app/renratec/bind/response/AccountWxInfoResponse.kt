/*
 * Carries the two strings wxName and wxAvatar; parsing fails if either is missing or null.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountWxInfoResponse(
    @Json(name = "wxName")
    val wxName:String,
    @Json(name = "wxAvatar")
    val wxAvatar:String,
)
