/*
 * Holds a nullable bundle id, type and icon URL read from JSON.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Package(
    val bundleId: String?,
    val type: String?,
    val appIconUrl: String?
)
