/*
 * Holds three boolean flags that Moshi maps from same-named JSON keys through a generated adapter;
 * a missing key keeps its default of false, true or true.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationOptimizeVersionConfig(
    /**
     * 是否启用 wifi cell扫描
     */
    @Json(name = "enableWifiCellScan")
    val enableWifiCellScan: Boolean = false,
    @Json(name = "useNewLocationMode")
    val useNewLocationMode: Boolean = true,
    @Json(name = "useNewRealMoveLocationMode")
    val useNewRealMoveLocationMode: Boolean = true
)
