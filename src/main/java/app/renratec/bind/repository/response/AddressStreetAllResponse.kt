/*
 * Pairs a list of AddressTagSaveResponse entries, empty by default, with a summary built from its
 * no-argument constructor by default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllResponse (val list: List<AddressTagSaveResponse> = emptyList(),
                                     val summary: AddressStreetAllSummaryResp = AddressStreetAllSummaryResp()
)
