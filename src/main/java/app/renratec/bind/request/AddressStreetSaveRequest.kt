/*
 * A mutable forSelf flag with tag and street objects, all required, for Moshi serialization.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetSaveRequest(
    var forSelf: Boolean,
    var tag: AddressStreetSaveRequestTag,
    var street: AddressStreetSaveRequestStreet
)
