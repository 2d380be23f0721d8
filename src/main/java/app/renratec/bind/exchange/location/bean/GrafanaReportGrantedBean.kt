package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

/**
 * 开启哪种格拉法拉的日志
 */
@JsonClass(generateAdapter = true)
class GrafanaReportGrantedBean(
    val key: String = "",
    val desc: String = "",
    val enable: Boolean = true,
)
