/*
 * Two required strings, route and params, serialized to JSON through Moshi.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseApiRequest(
    val route: String,
    val params: String,
)
