/*
 * Records a page name with a timestamp that defaults to Clock.now() at construction, serialized as
 * statusTime.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import clock.AppClock as Clock

@JsonClass(generateAdapter = true)
data class PageSwitch(
    @Json(name = "statusTime") val timestamp: Long? = Clock.now(),
    var pageName: String? = null,
)
