/*
 * Carries a required status string under the JSON name status.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter =  true)
data class OnlineStatusBean(
    @Json(name = "status")
    val status: String
)
