package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * WiFi热点配置
 */
@JsonClass(generateAdapter = true)
class WifiHotSpotList(
    @Json(name = "SSIDBlacklist") val ssidBlacklist: List<String> = listOf(),
    @Json(name = "SSIDWhitelist") val ssidWhitelist: List<String> = listOf(),
    @Json(name = "BSSIDExactMatches") val bssidExactMatchesList: List<String> = listOf(),
    @Json(name = "BSSIDFuzzyMatches") val bssidFuzzyMatchesList: List<String> = listOf(),
    @Json(name = "BSSIDExactMatchesWhiteList") val bssidExactMatchesWhiteList: List<String> =
        listOf()
)
