/*
 * Holds a scene's location settings as read-only properties, each with a default, so a generated
 * Moshi adapter can build it from partial JSON; sceneName travels under the JSON key name.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import r8.SceneNames

@JsonClass(generateAdapter = true)
data class SceneBean(
    @Json(name = "name")
    val sceneName: String = SceneNames.defaultName(),
    val priority: Int = 1,
    val status: Int = 1,
    val locationIntervalSec: Int = 300,
    val cycle: Int = 1,
    val locationSource: String = "amap",
    val locationMode: Int = 1,
    val wifiTriggerConfig: SceneTriggerLocationBean = SceneTriggerLocationBean(),
    val defaultTriggerConfig: SceneTriggerLocationBean = SceneTriggerLocationBean()
)
