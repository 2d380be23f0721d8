/*
 * Holds url, state and externalAgreementNo, each nullable and defaulting to an empty string, with
 * the JSON names set explicitly.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipayAgreementSignResponse(
    @Json(name = "url") val url: String? = "",
    @Json(name = "state") val state: String? = "",
    @Json(name = "externalAgreementNo") val externalAgreementNo: String? = ""
)
