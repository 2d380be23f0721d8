/*
 * Immutable value holding fourteen settings, each with a default; the Moshi annotation pairs it
 * with a generated adapter that falls back on these defaults for any key missing from the JSON.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusInfoConfig(
    val title: String = "我是测试内容",
    val contentType: Int = 1,
    val content: String = "我是测试内容",
    val hasButton: Boolean = false,
    val buttonText: String = "开通VIP",
    val buttonColor: String = "#7189FF",
    val buttonTextColor: String = "#FFFFFF",
    val defaultShowBig: Boolean = true,
    val bigIcon: String = "",
    val smallIcon: String = "",
    val smallIconType: String = "",
    val allowSwitch: Boolean = true,
    val actionType: String = "",
    val actionData: String = "",
)
