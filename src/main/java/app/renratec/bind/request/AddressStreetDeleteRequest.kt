/*
 * Request body with a single primaryId, handled by Moshi's generated JSON adapter.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetDeleteRequest(
    var primaryId: Int,
)
