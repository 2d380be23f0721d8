/*
 * Holds a single mutable forSelf flag, read and written as JSON by Moshi.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionRefreshRequest(
    var forSelf: Boolean
)
