/*
 * Mutable trigger settings for a scene, defaulting to 2, 120000 and 300000.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SceneTriggerLocationBean(
    var triggersPerMin: Int = 2,
    var duration: Long = 2 * 60 * 1000,
    var gap: Long = 5 * 60 * 1000
)
