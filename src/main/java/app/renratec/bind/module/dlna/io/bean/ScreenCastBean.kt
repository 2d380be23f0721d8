/*
 * Holds one screen-cast app entry read from JSON, with the JSON keys iconUrl and name mapped onto
 * url and appName.
 */
package app.renratec.bind.module.dlna.io.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenCastBean(
    val id: String,
    @Json(name = "iconUrl") val url: String,
    @Json(name = "name")val appName:String,
    val isHot:Boolean,
    val action:String,
    val tagUrl:String,
    val urlSchema:String,
) {
    /**
     * True only when action is exactly the lowercase string "confirm".
     */
    val isConfirm:Boolean
        get() = action == "confirm"
}
