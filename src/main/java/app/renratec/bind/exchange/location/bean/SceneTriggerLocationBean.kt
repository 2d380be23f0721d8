/*
 * Mutable trigger settings whose defaults the generated adapter uses for missing keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SceneTriggerLocationBean(
    var triggersPerMin: Int = 2,
    var duration: Long = 120000,
    var gap: Long = 300000
)
