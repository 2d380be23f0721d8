/*
 * Settings payload whose two flags count as on only when their string is exactly "1", so the
 * defaults "0" give off.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnniversarySaveResponse(
    val dayNotice: String = "0",
    val splashShow: String = "0",
    val date: String? = null,
    val togetherDays: Int = 0
) {
    /**
     * 判断每日提醒是否开启
     */
    val dayNoticeOn: Boolean = dayNotice == "1"

    /**
     * 判断启动动画是否开启
     */
    val splashShowOn: Boolean = splashShow == "1"
}
