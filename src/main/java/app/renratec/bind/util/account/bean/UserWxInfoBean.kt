/*
 * Decodes wxName and wxAvatar through Moshi; both are required, so a missing key fails decoding.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserWxInfoBean(
    @Json(name = "wxName")
    val wxName: String,
    @Json(name = "wxAvatar")
    val wxAvatar: String
)
