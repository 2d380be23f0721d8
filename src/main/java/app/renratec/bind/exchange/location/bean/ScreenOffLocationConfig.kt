/*
 * Holds screen-off location settings with a default for each. It defines value-based equality,
 * hashing and text form over all three properties, so two instances with the same values compare
 * equal and hash alike.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
/**
 * Json格式如下
 * {
 * isSecondaryLocationAllowedByScreenOffLocation: true,
 * screenDurationSec(5min): 300
 * stepChangeThreshold: 100,
 * }
 * */
class ScreenOffLocationConfig
    constructor(
        val isSecondaryLocationAllowedByScreenOffLocation: Boolean = false,
        val screenDurationSec: Int = 600,
        val stepChangeThreshold: Int = 50
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenOffLocationConfig) return false

        if (isSecondaryLocationAllowedByScreenOffLocation != other.isSecondaryLocationAllowedByScreenOffLocation) return false
        if (screenDurationSec != other.screenDurationSec) return false
        if (stepChangeThreshold != other.stepChangeThreshold) return false

        return true
    }

    // Standard 31-multiplier combination. Example with the defaults (false, 600, 50): false hashes
    // to 1237, then 1237*31+600 = 38947, then 38947*31+50 = 1207407.
    override fun hashCode(): Int {
        var result = isSecondaryLocationAllowedByScreenOffLocation.hashCode()
        result = 31 * result + screenDurationSec
        result = 31 * result + stepChangeThreshold
        return result
    }

    override fun toString(): String {
        return "ScreenOffLocationConfig(isSecondaryLocationAllowedByScreenOffLocation=$isSecondaryLocationAllowedByScreenOffLocation, screenDurationSec=$screenDurationSec, stepChangeThreshold=$stepChangeThreshold)"
    }
}
