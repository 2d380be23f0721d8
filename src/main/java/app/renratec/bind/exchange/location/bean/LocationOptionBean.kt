/*
 * Holds the options of a location request, each with a default, and is mapped by a Moshi-generated
 * adapter. compensateReason uses the all-lowercase key "compensatereason", and properties without
 * @Json use their own names as keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import h8.TriggerSource

@JsonClass(generateAdapter = true)
open class LocationOptionBean(
    /**
     * 定位间隔，毫秒
     */
    @Json(name = "interval")
    var interval: Long = 120000L,
    /**
     * 定位模式
     */
    @Json(name = "mode")
    var mode: Int = 1,
    /**
     * 定位类型
     */
    @Json(name = "type")
    val type: String = "UNKNOWN",
    /**
     * 定位方式
     */
    @Json(name = "source")
    val source: String = "amap",
    /**
     * 定位超时时间,单位秒
     */
    @Json(name = "requestLocationTimeoutSec")
    val requestLocationTimeoutSec: Int = 15,
    /**
     * 定位触发源
     */
    var triggerLocationSource: String = TriggerSource.POLLING.value(),

    @Json(name = "compensatereason")
    val compensateReason: String? = null,

    @Json(name = "extraParam")
    val extraParam: String? = null,

    val locationId: String = ""
) {
    /**
     * Equality looks only at type, mode and interval, so options that differ in source, timeout or
     * trigger source compare equal; a subclass instance can also match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is LocationOptionBean -> {
                type == other.type &&
                        mode == other.mode &&
                        interval == other.interval
            }
            else -> {
                false
            }
        }
    }

    /**
     * Combines the same three fields as equals; because interval and mode are var, reassigning
     * either one changes the hash.
     */
    override fun hashCode(): Int {
        var result = interval.hashCode()
        result = 31 * result + mode
        result = 31 * result + type.hashCode()
        return result
    }

    fun isModeFive(): Boolean {
        return mode == 5
    }

    /**
     * 定位来源是gps
     */
    fun isGpsSource(): Boolean {
        return source == "gps"
    }
}
