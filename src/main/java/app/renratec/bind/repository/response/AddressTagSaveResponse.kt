/*
 * Response model with tag and street parts, both defaulting to empty instances when omitted.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagSaveResponse(
    val tag: AddressStreetAllListTagResp = AddressStreetAllListTagResp(),
    val street: AddressStreetAllListStreetResp = AddressStreetAllListStreetResp(),
)
