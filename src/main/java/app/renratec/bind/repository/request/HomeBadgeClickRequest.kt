/*
 * Holds two non-null strings, route and nodeId, both of which must be present in the JSON.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBadgeClickRequest(
    val route: String,
    val nodeId: String,
)
