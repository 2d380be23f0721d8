/*
 * Request body with no properties, sent as an empty JSON object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SafeWatchRequest
