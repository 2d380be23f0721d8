/*
 * Holds the set of strings parsed from the "blacklist" key; the property is non-null, so the key
 * is required.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventLogConfigBean(
    /**
     * 打点日志的黑名单
     */
    @Json(name = "blacklist")
    val blacklist: Set<String>
) {
    companion object
}
