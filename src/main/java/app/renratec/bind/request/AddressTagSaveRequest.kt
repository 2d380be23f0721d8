/*
 * Plain data holder for four JSON fields; only primaryId is mutable and defaults to null.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagSaveRequest(
    val forSelf: Boolean,
    var primaryId: Int? = null,
    val name: String,
    val icon: String
)
