/*
 * Immutable data carrier for a coordinate query, serialized to JSON through Moshi.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AddressQueryDTO(
    val from: String,
    val longitude: String,
    val latitude: String,
    val foreign: Boolean
)
