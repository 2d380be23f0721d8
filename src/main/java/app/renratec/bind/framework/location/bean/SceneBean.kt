/*
 * Holds one scene's location settings for Moshi, with every field defaulted so JSON may omit any
 * of them; sceneName is read and written under the key "name".
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import scene.SceneType

/**
 * 多场景
 */
@JsonClass(generateAdapter = true)
data class SceneBean(
    @Json(name = "name")
    val sceneName: String = SceneType.DEFAULT.sceneName,
    val priority: Int = 1,
    val status: Int = 1,
    val locationIntervalSec: Int = 5 * 60,
    val cycle: Int = 1,
    val locationSource: String = "amap",
    val locationMode: Int = 1,
    val wifiTriggerConfig: SceneTriggerLocationBean = SceneTriggerLocationBean(),
    val defaultTriggerConfig: SceneTriggerLocationBean = SceneTriggerLocationBean()
) {
    /**
     * Only a status of exactly 1 counts as enabled.
     */
    fun isEnabled() = status == 1
}
