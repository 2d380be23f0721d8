/*
 * Two mutable boolean flags, both defaulting to false, serialized through Moshi.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllRequest(
    var forSelf: Boolean = false,
    var safety: Boolean = false
)
