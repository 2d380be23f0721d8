/*
 * Holds parallel location settings; omitted arguments default to disabled, source "amap", mode 2
 * and filter "parallel".
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ParallelLocationConfig(
    /** 是否启用？ */
    public val enable: Boolean = false,
    /** 定位源，amap即高德 */
    public val source: String = "amap",

    /** 并行服务冗余级别 */
    public val mode: Int = 2,

    public val filter: String = "parallel",
)
