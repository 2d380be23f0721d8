/*
 * Holds the url and state of an agreement-signing response; each defaults to an empty string.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliAgreementSignBean(
    @Json(name = "url") val url: String? = "",
    @Json(name = "state") val state: String? = "",
)
