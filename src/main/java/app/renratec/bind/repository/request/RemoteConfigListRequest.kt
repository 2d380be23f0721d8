/*
 * Request body with a required needFull flag and a required scene string.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteConfigListRequest(
        val needFull: Boolean,
        val scene: String
)
