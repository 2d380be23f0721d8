/*
 * Groups three LocationSourceConfig entries under explicit JSON key names together with two
 * wake-lock flags, each given a default value.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi codegen build this class's adapter, which applies these defaults for
 * absent keys.
 */
@JsonClass(generateAdapter = true)
internal data class LocationStuckTestConfig(
    @Json(name = "amapContinuousLocationSourceConfig")
    val amapContinuousLocationSourceConfig: LocationSourceConfig = LocationSourceConfig(),

    @Json(name = "systemGpsContinuousLocationSourceConfig")
    val systemGpsContinuousLocationSourceConfig: LocationSourceConfig = LocationSourceConfig(),

    @Json(name = "amapSingleLocationSourceConfig")
    val amapSingleLocationSourceConfig: LocationSourceConfig = LocationSourceConfig(),

    val useWakeLock: Boolean = false,

    val useScreenWakeLock: Boolean = false
)
