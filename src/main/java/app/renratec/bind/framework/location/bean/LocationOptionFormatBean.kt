/*
 * Holds a location option as readable strings, each with a default, and turns a LocationOptionBean
 * into this form as JSON text.
 */
package app.renratec.bind.framework.location.bean

import com.amap.api.location.AMapLocationClientOption
import com.squareup.moshi.JsonClass
import json.JsonUtils
import movement.MoveMode
import time.DurationUtils

@JsonClass(generateAdapter = true)
class LocationOptionFormatBean constructor(
  val interval: String = "",
  val locationType: String = AMapLocationClientOption.AMapLocationMode.Battery_Saving.name,
  val moveMode: String = MoveMode.UNKNOWN.name,
  val source: String = "amap",
) {

  companion object {
    /**
     * interval becomes the DurationUtils.toSeconds result followed by an s, so 30 gives "30s".
     * mode becomes the name of the toLocationMode result.
     */
    fun toFormatBean(bean: LocationOptionBean): String {
      return JsonUtils.toJson(
        LocationOptionFormatBean(
          interval = "${DurationUtils.toSeconds(bean.interval)}s",
          locationType = LocationOptionBean.toLocationMode(bean.mode).name,
          moveMode = bean.type,
          source = bean.source,
        )
      )
    }
  }
}
