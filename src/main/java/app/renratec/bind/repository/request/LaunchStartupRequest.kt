/*
 * Carries platform, device, OS and app version details for a launch startup request, with Moshi
 * generating its JSON adapter; eight strings are required and six optional ones default to null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchStartupRequest(
    val platform: String,
    val manufacturer: String,
    val brand: String,
    val model: String,
    val osVersion: String,
    val osApiVersion: String? = null,
    val uosName: String? = null,
    val uosVersion: String? = null,
    val channel: String,
    val appVersion: String,
    val appVersionName: String,
    val imei: String? = null,
    val androidId: String? = null,
    val deviceInfo: String? = null,
)
