/*
 * Holds a map style read from JSON, with a default for every field, plus helpers that read the
 * integer flags as booleans and write the bean back to JSON; parsing always returns a usable bean.
 */
package app.renratec.bind.framework.map.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiProvider
import json.TypeToken

@JsonClass(generateAdapter = true)
class MapStyleBean(
    @Json(name = "map_url") val map_url: String = "",
    @Json(name = "default_angle") val default_angle: String = "20",
    @Json(name = "is_adjust_angle") val is_adjust_angle: Int = 0,
    @Json(name = "is_adjust_rotation") val is_adjust_rotation: Int = 0,
    @Json(name = "version") val version: String = "0"
) {
    companion object {
        // Falls back to the default style when the input is blank or cannot be parsed.
        fun fromJson(json: String): MapStyleBean {
            if (json.isBlank()) {
                return MapStyleBean()
            }
            return try {
                val type = object : TypeToken<MapStyleBean>() {}.type
                // The adapter returns null for a JSON null literal, which also falls back to the
                // default bean.
                MoshiProvider.instance.moshi().adapter<MapStyleBean>(type).fromJson(json) ?: MapStyleBean()
            } catch (e: Exception) {
                MapStyleBean()
            }
        }

        fun isAdjustAngleEnabled(bean: MapStyleBean): Boolean {
            // Only exactly 1 enables the flag, so 2 or -1 reads as disabled.
            return 1 == bean.is_adjust_angle
        }

        fun isAdjustRotationEnabled(bean: MapStyleBean): Boolean {
            return 1 == bean.is_adjust_rotation
        }

        /**
         * As an extension declared inside the companion, it needs the companion in scope, for
         * example through with(MapStyleBean).
         */
        fun MapStyleBean.toJson(): String {
            return JsonUtils.toJson(this)
        }
    }

}
