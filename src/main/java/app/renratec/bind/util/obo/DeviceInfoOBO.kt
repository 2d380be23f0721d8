/*
 * Describes a device's build and hardware identity as one JSON object, with every field optional
 * and defaulting to null. Each @Json name gives the key used in JSON; most match the property, but
 * displayVersion is stored as "display_version" and codeName as "versionCodeName". Only buildTime
 * is numeric.
 */
package app.renratec.bind.util.obo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoOBO(
    @Json(name = "brand") val brand: String? = null,
    @Json(name = "device") val device: String? = null,
    @Json(name = "display_version") val displayVersion: String? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "manufacturer") val manufacturer: String? = null,
    @Json(name = "model") val model: String? = null,
    @Json(name = "product") val product: String? = null,
    @Json(name = "hardware") val hardware: String? = null,
    @Json(name = "board") val board: String? = null,
    @Json(name = "bootLoader") val bootLoader: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "tags") val tags: String? = null,
    @Json(name = "buildTime") val buildTime: Long? = null,
    @Json(name = "versionCodeName") val codeName: String? = null,
    @Json(name = "release") val release: String? = null,
    @Json(name = "securityPatch") val securityPatch: String? = null,
)
