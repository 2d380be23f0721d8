/*
 * Moshi-mapped record of seven required strings and one Int; subtitle is read from the JSON key
 * icon_content.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindSuccessOpenVipNewBannerBean(
    val title: String,

    @Json(name = "icon_content")
    val subtitle: String,

    val banner_image: String,

    val icon_image: String,

    val icon_name: String,

    val icon_desc: String,

    val library_name: String,

    val experBtn: Int,
)
