/*
 * Wraps the list of config items, empty when not given.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteConfigLocalEntity(
    val items: List<RemoteConfigItemLocalEntity> = emptyList(),
)
