/*
 * Holds four location-source settings, each taking the default shown when omitted from JSON.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationSourceConfig(
    val enable: Boolean = true,
    val filter: Boolean = false,
    val inService: Boolean = false,
    val mode: Int = 1,
)
