package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** 位置分段请求体。 */
@JsonClass(generateAdapter = true)
data class PositionSegmentRequest(
    var forSelf: Boolean,
    var locationIdEnd: Long
)
