/*
 * Holds one position segment read from JSON. Every property has a default, so a missing key falls
 * back to an empty list or string, zero, a blank address bean, or null.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.CutPoints
import app.renratec.bind.util.account.bean.FootMarkSegmentAddressBean
import app.renratec.bind.util.account.bean.MaxSpeedTag
import com.squareup.moshi.JsonClass

/**
 * segId defaults to the string "0" rather than an empty string. maxSpeedTag and step are the only
 * properties that accept null.
 */
@JsonClass(generateAdapter = true)
data class PositionSegmentResponse(
    val content: List<ExtraTextContentData> = emptyList(),
    val cutPoints: List<CutPoints> = ArrayList(),
    val distance: Float = 0f,
    val endPoint: String = "",
    val endPointAddress: FootMarkSegmentAddressBean = FootMarkSegmentAddressBean(),
    val endTimestamp: Long = 0L,
    val leaveTime: Long = 0L,
    val maxSpeedTag: MaxSpeedTag? = null,
    val notVipShowEndPoint: String = "",
    val segId: String = "0",
    val segTime: Long = 0L,
    val showType: Int = 0,
    val startId: String = "",
    val startPoint: String = "",
    val startTimestamp: Long = 0L,
    val step: Int? = 0,
    val watch: Int = 0
)
