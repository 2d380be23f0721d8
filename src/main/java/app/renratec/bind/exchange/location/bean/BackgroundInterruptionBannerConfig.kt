/*
 * Configures the background-interruption banner, enabled by default with a 30-minute interruption
 * duration, and Moshi fills any missing keys with these defaults.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BackgroundInterruptionBannerConfig(
    val enable: Boolean = true,
    val interruptionStateDurationMin: Int = 30
)
