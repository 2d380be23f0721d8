package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are non-null and have no default, so each must appear in the JSON with a non-null
 * value.
 */
@JsonClass(generateAdapter = true)
data class UserWxInfoBean(
    @Json(name = "wxName") val wxName: String,
    @Json(name = "wxAvatar") val wxAvatar: String
)
