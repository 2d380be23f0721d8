/*
 * Carries one lately-address entry as four strings, each defaulting to empty when not supplied.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllSummaryLatelyResp(
    val name: String = "",
    val longitude: String = "",
    val latitude: String = "",
    val arrivalTime: String = ""
)
