/*
 * Holds three ContinuousLocationBean settings under the JSON keys normal, motion and realtime,
 * each with a default used when the key is absent, and compares instances by the interval and mode
 * inside those settings.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is missing, motion becomes ContinuousLocationBean(30) and realtime
 * ContinuousLocationBean(5), while normal uses that class's own defaults.
 */
@JsonClass(generateAdapter = true)
class LocationContinuousListConfigBean(

    @param:Json(name = "normal")
    val normalConfig: ContinuousLocationBean = ContinuousLocationBean(),

    @param:Json(name = "motion")
    val motion: ContinuousLocationBean = ContinuousLocationBean(30),

    @param:Json(name = "realtime")
    val realtime: ContinuousLocationBean = ContinuousLocationBean(5),
) {
    /**
     * Two configs are equal when all six intervalSec and mode values match, even if they hold
     * different ContinuousLocationBean instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationContinuousListConfigBean) return false

        if (normalConfig.intervalSec != other.normalConfig.intervalSec) return false
        if (normalConfig.mode != other.normalConfig.mode) return false
        if (motion.intervalSec != other.motion.intervalSec) return false
        if (motion.mode != other.motion.mode) return false
        if (realtime.intervalSec != other.realtime.intervalSec) return false
        if (realtime.mode != other.realtime.mode) return false

        return true
    }

    /**
     * Mixes the same six values that equals compares, multiplying by 31 at each step, so equal
     * configs give equal hashes.
     */
    override fun hashCode(): Int {
        var result = normalConfig.intervalSec.hashCode()
        result = 31 * result + normalConfig.mode
        result = 31 * result + motion.intervalSec.hashCode()
        result = 31 * result + motion.mode
        result = 31 * result + realtime.intervalSec.hashCode()
        result = 31 * result + realtime.mode
        return result
    }
}
