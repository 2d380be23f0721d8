/*
 * Carries two nullable distances, two zoom levels, four flags, a toast string and a nested action,
 * and asks Moshi codegen to generate its JSON adapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RectifyConfigBean(
    @Json(name = "searchDistance")
    val searchDistance: Int?,
    @Json(name = "filterDistance")
    val filterDistance: Int?,
    val maxZoomLevel: Float = 16f,
    val zoomLevel: Float = 10f,
    val isBounds: Boolean = false,
    val isFuzzy: Boolean = false,
    val isAdaptive: Boolean = false,
    val isDrawCircle: Boolean = false,

    val toast: String = "",
    val action: HomeTitleJumpBean = HomeTitleJumpBean()
)
