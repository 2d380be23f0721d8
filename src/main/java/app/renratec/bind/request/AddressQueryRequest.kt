/*
 * Three strings and a boolean flag, all required and mutable, serialized through Moshi.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressQueryRequest(
    var from: String,
    var longitude: String,
    var latitude: String,
    var foreign: Boolean
)
