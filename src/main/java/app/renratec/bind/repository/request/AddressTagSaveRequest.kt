/*
 * Required forSelf, name and icon, plus primaryId, which defaults to null when omitted.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagSaveRequest(
    var forSelf: Boolean,
    var primaryId: Long? = null,
    var name: String,
    var icon: String,
)
