/*
 * Holds a title and name pair that Moshi reads and writes as a JSON object.
 */
package app.renratec.bind.module.report

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapItem(
    val title: String,
    val name: String,
)
