/*
 * Wraps an optional LocationSettingPolicyBean stored under the JSON key logConfigure, defaulting
 * to null.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogConfigure(
    @Json(name = "logConfigure") var config: LocationSettingPolicyBean? = null
)
