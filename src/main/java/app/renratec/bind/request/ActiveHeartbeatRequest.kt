/*
 * Two required fields, page name and status time, serialized by Moshi.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveHeartbeatRequest(
    val pageName: String,
    val statusTime: Long,
)
