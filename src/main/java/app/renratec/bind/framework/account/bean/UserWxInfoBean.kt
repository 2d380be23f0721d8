/*
 * A Moshi-bound pair of wxName and wxAvatar strings, both required because neither has a default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserWxInfoBean (
    @Json(name = "wxName")
    val wxName: String,
    @Json(name = "wxAvatar")
    val wxAvatar: String
)
