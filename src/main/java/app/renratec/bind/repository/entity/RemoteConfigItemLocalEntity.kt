/*
 * Pairs a non-null key string with an optional valueJson string.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteConfigItemLocalEntity(
    val key: String = "",
    val valueJson: String? = null,
)
