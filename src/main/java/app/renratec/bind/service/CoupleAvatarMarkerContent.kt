/*
 * A data class with a generated Moshi adapter whose four properties all have defaults, so JSON may
 * omit any of them.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleAvatarMarkerContent(
    val name: String = "",
    val avatarUrl: String = "",
    val battery: Int = 0,
    val chargingVisible: Boolean = false
)
