/*
 * Carries optional longitude, latitude and name plus a forSelf flag that defaults to false.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSelectInitIntent(
    var longitude: Double? = null,
    var latitude: Double? = null,
    var name: String? = null,
    var forSelf: Boolean = false,
)
