/*
 * Holds a flag, a tag and a street; Moshi generates its JSON adapter.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetSaveRequest(
    val forSelf: Boolean,
    val tag: AddressStreetSaveRequestTag,
    val street: AddressStreetSaveRequestStreet
)
