/*
 * Describes one config item. The defaults for title, isAutoHidden, isHot and desc apply only when
 * the key is absent from the JSON, so an explicit JSON null still gives null.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoStartPlayConfigItemBean(
    @Json(name = "title") val title: String? = "",
    @Json(name = "iconUrl") val iconUrl: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "isAutoHidden") val isAutoHidden: Boolean? = false,
    @Json(name = "isHot") val isHot: Boolean? = false,
    @Json(name = "desc") val desc: String? = "",
    @Json(name = "rightTopButton") val rightTopButton: RightTopButton?,
    @Json(name = "bottomButton") val bottomButton: BottomButton?
)
