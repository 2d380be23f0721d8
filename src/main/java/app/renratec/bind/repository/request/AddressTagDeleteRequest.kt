/*
 * Two required fields, primaryId and forSelf, serialized to JSON through Moshi.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagDeleteRequest(
    var primaryId: Long,
    var forSelf: Boolean,
)
