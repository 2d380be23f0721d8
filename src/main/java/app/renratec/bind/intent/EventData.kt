/*
 * Holds one tracking event serialized under the short JSON keys p, e, a, v and t; the timestamp
 * defaults to Clock.instance's current milliseconds when none is passed.
 */
package app.renratec.bind.intent

import clock.Clock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 埋点数据
 *
 * @property pageName 此次访问页面名称
 * @property event 访问行为标题
 * @property eventType 行为类型
 */
@JsonClass(generateAdapter = true)
data class EventData(
    @Json(name = "p") val pageName: String,
    @Json(name = "e") val event: String,
    @Json(name = "a") val eventType: String,
    @Json(name = "v") val params: String,
    @Json(name = "t") val timestamp: Long = Clock.instance.currentTimeMillis(),
) {
  /**
   * An empty companion gives EventData a Companion object that extension members can target.
   */
  companion object
}
