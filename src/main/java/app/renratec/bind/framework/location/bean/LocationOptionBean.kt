/*
 * Location request settings made up of an interval, a mode number, a type name, a source name and
 * a timeout in seconds, serialized by Moshi under the same key names. The companion maps the mode
 * number to an AMap mode, and update rewrites four of the settings in place.
 */
package app.renratec.bind.framework.location.bean

import com.amap.api.location.AMapLocationClientOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import location.types.LocationType

@JsonClass(generateAdapter = true)
open class LocationOptionBean(
    @Json(name = "interval")
    var interval: Long = 2 * 60 * 1000,
    @Json(name = "mode")
    var mode: Int = 1,
    @Json(name = "type")
    var type: String = LocationType.UNKNOWN.name,
    @Json(name = "source")
    var source: String = "amap",
    @Json(name = "requestLocationTimeoutSec")
    var requestLocationTimeoutSec: Int = 30,
) {
    /**
     * Modes 1, 2 and 4 map to their own AMap modes; any other value, including 3 and 0, falls back
     * to Battery_Saving.
     */
    companion object LocationModeMapper {
        public fun toAMapLocationMode(mode: Int): AMapLocationClientOption.AMapLocationMode {
            return when (mode) {
                1 -> AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                2 -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
                4 -> AMapLocationClientOption.AMapLocationMode.Device_Sensors
                else -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
            }
        }
    }

    /**
     * The match on source is exact and case-sensitive, and isHuawei below works the same way.
     */
    public fun isGps(): Boolean {
        return source == "gps"
    }

    public fun isHuawei(): Boolean {
        return source == "huawei"
    }

    /**
     * Only type, mode and interval take part in equality, so source and requestLocationTimeoutSec
     * are ignored; hashCode reads the same three fields so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LocationOptionBean) {
            return false
        }
        return type == other.type && mode == other.mode && interval == other.interval
    }

    override fun hashCode(): Int {
        var result = interval.hashCode()
        result = 31 * result + mode
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Rewrites three of the fields that equals and hashCode read, and leaves
     * requestLocationTimeoutSec unchanged.
     */
    fun update(newType: String, mode: Int, interval: Long, source: String) {
        this.type = newType
        this.mode = mode
        this.interval = interval
        this.source = source
    }
}
