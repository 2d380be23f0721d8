/*
 * Holds one location source's settings, each with a default, so a JSON object missing any key
 * still builds a complete instance.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiLocationSourceItemConfig(
    val sourceType: String = "amap",
    val enabled: Boolean = true,
    val mode: Int = 1,
    val priority: Int = 1,
    val enableFilter: Boolean = true,
    val inService: Boolean = false,
    val timeoutSeconds: Int = 15,
    val extraParams: Map<String, Any> = emptyMap()
)
