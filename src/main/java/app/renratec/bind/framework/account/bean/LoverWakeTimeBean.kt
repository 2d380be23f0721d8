package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ——————————————🐊—————————————
 * 类 : LoverWakeTimeBean
 * 描述 : 起床时间
 * —————————————————————————————
 */
@JsonClass(generateAdapter = true)
data class LoverWakeTimeBean(
    @Json(name = "wakeTime")
    val wakeTime: Long = 0L,
)
