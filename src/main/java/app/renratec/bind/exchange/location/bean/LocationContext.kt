/*
 * Holds mutable runtime state for location reporting, with a Moshi-generated adapter. Several
 * getters treat a default value as unset and fall back to LocationCache. The matching update
 * methods write the new value to that cache as well as to the field.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass
import json.MoshiHolder
import json.TypeToken
import d8.LocationInfoWrapper
import g8.LocationCache
import r8.TrafficDefaults

// 上下文环境数据
@JsonClass(generateAdapter = true)
data class LocationContext(
  // 当前系统步数
  var systemStepCount: Int = 0,
  // 累加的步数
  var accumulationStepDetector: Int = 0,
  // 自从上次定位后，当前步数
  var lastReportStepCount: Int = 0,
  // 最后一次定位结果
  var lastLocationResult: LocationInfoBean? = null,
  // 是否连续定位
  var isContinuousLocation: Boolean = false,
  // 卫星信息
  var satelliteInfo: String? = null,
  // wifi 信息
  var wifiScanInfo: String? = null,
  // cell 信息
  var cellScanInfo: String? = null,
  // 是否处于夜间静止模式
  var isNightStationaryMode: Boolean? = null,
  // 最后一次上报时间
  var lastLocationReportTime: Long = 0L,
  // 后台受限状态
  var backgroundRestrictedStatus: BackgroundRestrictedStatus? = null,
  // 流量
  var traffic: String = TrafficDefaults.default())

{
  // 更新系统步数并写入缓存
  fun updateSystemStepCount(count: Int) {
    systemStepCount = count
    // Written through so getSystemStepCountOrCached can recover the count when the field reads 0.
    LocationCache.saveSystemStepCount(count)
  }

  // 更新最后一次定位结果并写入缓存
  fun updateLastLocationResult(locationInfo: LocationInfoBean) {
    lastLocationResult = locationInfo
    LocationCache.saveLastLocationJson(LocationInfoWrapper.toJson(locationInfo))
  }

  fun getLastLocationResultOrDefault(): LocationInfoBean {
    // With no result in memory, the result is loaded from the cache once. The bean is then stored
    // in the field, so later calls skip the cache even if it changes.
    return lastLocationResult ?: run {
      // 从缓存解析，失败时使用默认值
      val bean = runCatching {
        val json = LocationCache.getLastLocationJson()
        val adapter = MoshiHolder.moshi().adapter<LocationInfoBean>(LocationInfoTypeToken().type)
        adapter.fromJson(json)
      }.getOrElse { LocationInfoBean() } as LocationInfoBean
      lastLocationResult = bean
      lastLocationResult!!
    }
  }

  // 步数为 0 时从缓存读取
  fun getSystemStepCountOrCached(): Int {
    // Zero means unset here, so a true count of 0 sends each call to the cache. Example: if the
    // field is 0 and the cache holds 120, the call stores and returns 120.
    if (this.systemStepCount != 0) {
      return this@LocationContext.systemStepCount
    }
    val detector = LocationCache.getSystemStepCount()
    this.systemStepCount = detector

    return detector
  }

  fun getNightStationaryModeOrCached(): Boolean {
    // Null means unknown; the cached flag is stored on first use, and later cache changes are not
    // seen.
    return isNightStationaryMode ?: LocationCache.isNightStationaryMode().also {
      this@LocationContext.isNightStationaryMode = it
    }
  }

  /**
   * Captures LocationInfoBean as a type for the adapter lookup in getLastLocationResultOrDefault.
   */
  class LocationInfoTypeToken : TypeToken<LocationInfoBean>()

}
