/*
 * Holds the set of event types to blacklist. A Moshi-generated adapter reads it from the JSON key
 * "blacklist", which has no default and so must be present.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 事件日志配置Bean
 *
 * @property blacklist 事件类型黑名单
 */
@JsonClass(generateAdapter = true)
data class EventLogConfigBean(
    @Json(name = "blacklist")
    val blacklist: Set<String>,
) {
    /**
     * The empty companion object lets extensions be declared on EventLogConfigBean.Companion.
     */
    companion object
}
