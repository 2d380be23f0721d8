/*
 * Moshi-mapped pair of required strings, icon_name and icon_image.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindSuccessOpenVipIconBean(
    val icon_name: String,
    val icon_image: String
)
