/*
 * Holds runtime location state: step counters, the last location result, the satellite and
 * continuous-location values, the night stationary flag and the last report time. Three values
 * load lazily from LocationStorage: each load method returns the in-memory value when it counts as
 * set, and otherwise reads storage and caches the result. Writes of the step count and of the
 * location result also persist to storage, while the other fields change only in memory.
 */
package app.renratec.bind.exchange.location.bean

import json.JsonTypeToken
import json.JsonUtils
import json.MoshiProvider
import com.squareup.moshi.JsonClass
import storage.LocationStorage

@JsonClass(generateAdapter = true)
class LocationStatusBean(
    systemStepCount: Int = 0,
    accumulationStepDetector: Int = 0,
    lastReportStepCount: Int = 0,
    lastLocationResult: LocationInfoBean? = null,
    isContinuousLocation: Boolean = false,
    satelliteInfo: String? = null,
    isNightStationaryMode: Boolean? = null,
    lastLocationReportTime: Long = 0
) {
    /**
     * The setter is private, so outside code changes this only through updateSystemStepCount,
     * which also persists the value, or through loadSystemStepCount.
     */
    var systemStepCount = systemStepCount; private set

    var accumulationStepDetector = accumulationStepDetector

    var lastReportStepCount = lastReportStepCount

    /**
     * Computed on each read from accumulationStepDetector with no backing field, so it is absent
     * from equals, hashCode and the JSON keys.
     */
    val accumulationSteps : Int; get() = accumulationStepDetector

    /** 上次定位的结果缓存 */
    var lastLocationResult = lastLocationResult; private set

    /**
     * 是否连续定位
     */
    var isContinuousLocation = isContinuousLocation

    /** 卫星索引 */
    var satelliteInfo = satelliteInfo

    // 夜间静止模式
    var isNightStationaryMode = isNightStationaryMode; private set

    // 上次定位时间
    var lastLocationReportTime = lastLocationReportTime

    /** Sets the step count and persists it. */
    fun updateSystemStepCount(count: Int) {
        systemStepCount = count
        LocationStorage.instance.saveSystemStepCount(count)
    }

    /** Caches the location result and persists it as JSON. */
    fun saveLocationInfo(locationInfo: LocationInfoBean) {
        lastLocationResult = locationInfo
        LocationStorage.instance.saveLastLocationJson(JsonUtils.toJson(locationInfo))
    }

    fun updateNightStationaryMode(enabled: Boolean) {
        // Changes only the cached flag and writes nothing to storage; later
        // loadNightStationaryMode calls return this value without reading storage.
        isNightStationaryMode = enabled
    }

    /** Returns the cached night stationary mode, loading it from storage when unset. */
    fun loadNightStationaryMode(): Boolean {
        // Null means not yet loaded; once a value is held, storage is no longer read.
        isNightStationaryMode?.let { return it }
        val enabled = LocationStorage.instance.loadNightStationaryMode()
        isNightStationaryMode = enabled
        return enabled
    }

    fun reset() {
    }

    fun loadLocationInfo(): LocationInfoBean {
        lastLocationResult?.let { return it }
        // Any exception while reading or parsing the stored JSON falls back to a default
        // LocationInfoBean, which is then cached like a parsed one.
        lastLocationResult = kotlin.runCatching {
            val json = LocationStorage.instance.loadLastLocationJson()
            MoshiProvider.instance.getMoshi().adapter<LocationInfoBean>(LocationInfoTypeToken().getType()).fromJson(json)
        }.getOrElse { LocationInfoBean() } as LocationInfoBean
        return lastLocationResult!!
    }


    fun loadSystemStepCount(): Int {
        // Zero counts as not loaded, so a real count of 0 makes every call read storage again.
        if (systemStepCount != 0) return systemStepCount
        systemStepCount = LocationStorage.instance.loadSystemStepCount().toInt()
        return systemStepCount
    }

    /**
     * Supplies, through getType(), the Type that loadLocationInfo passes to the adapter lookup.
     */
    class LocationInfoTypeToken : JsonTypeToken<LocationInfoBean>()

    /**
     * Compares the eight stored fields, and hashCode mixes the same eight, so equal beans hash
     * alike; since every field is mutable, changing one after the bean is placed in a hash-based
     * collection changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationStatusBean) return false

        if (systemStepCount != other.systemStepCount) return false
        if (accumulationStepDetector != other.accumulationStepDetector) return false
        if (lastReportStepCount != other.lastReportStepCount) return false
        if (lastLocationResult != other.lastLocationResult) return false
        if (isContinuousLocation != other.isContinuousLocation) return false
        if (satelliteInfo != other.satelliteInfo) return false
        if (isNightStationaryMode != other.isNightStationaryMode) return false
        if (lastLocationReportTime != other.lastLocationReportTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = systemStepCount.hashCode()
        result = 31 * result + accumulationStepDetector.hashCode()
        result = 31 * result + lastReportStepCount.hashCode()
        result = 31 * result + (lastLocationResult?.hashCode() ?: 0)
        result = 31 * result + isContinuousLocation.hashCode()
        result = 31 * result + (satelliteInfo?.hashCode() ?: 0)
        result = 31 * result + (isNightStationaryMode?.hashCode() ?: 0)
        result = 31 * result + lastLocationReportTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationStatusBean(systemStepCount=$systemStepCount, accumulationStepDetector=$accumulationStepDetector, lastReportStepCount=$lastReportStepCount, lastLocationResult=$lastLocationResult, isContinuousLocation=$isContinuousLocation, satelliteInfo=$satelliteInfo, isNightStationaryMode=$isNightStationaryMode, lastLocationReportTime=$lastLocationReportTime)"
    }
}
