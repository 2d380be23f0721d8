/*
 * Four image and title strings, each with a default, read from the JSON keys cover, icon, title
 * and detail.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VipFunctionBean(
    @Json(name = "cover")
    val coverImgUrl: String = "",

    val icon: String = "",

    val title: String = "",

    @Json(name = "detail")
    val clickDetailImgUrl: String = "",
)
