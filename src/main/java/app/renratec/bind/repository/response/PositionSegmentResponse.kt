/*
 * Holds the fields of one position segment as decoded from JSON. Every constructor parameter has a
 * default, so the generated adapter can build an instance when keys are absent. Only maxSpeedTag
 * and step are nullable.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionSegmentResponse(
    val content: List<ExtraTextContentResp> = emptyList(),
    val cutPoints: List<CutPointsResp> = ArrayList<CutPointsResp>(),
    val distance: Float = 0.0f,
    val endPoint: String = "",
    val endTimestamp: Long = 0,
    val leaveTime: Long = 0,
    val maxSpeedTag: MaxSpeedTagResp? = null,
    val notVipShowEndPoint: String = "",
    val segId: String = "0",
    val segTime: Long = 0,
    val showType: Int = 0,
    val startId: String = "",
    val startPoint: String = "",
    val startTimestamp: Long = 0,
    val step: Int? = 0,
    val watch: Int = 0
)
